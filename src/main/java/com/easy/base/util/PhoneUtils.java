/*
 * Reads the app's own version code and name from PackageManager through one shared lookup.
 */
package com.easy.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PhoneUtils {

    public static int getCurrentAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getCurrentAppVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo on failure makes callers get versionCode 0 and versionName null
            // instead of an exception.
            return new PackageInfo();
        }
    }
}
