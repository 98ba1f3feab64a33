/*
 * Reads the app's version name from the package manager once and caches it in a static field, then
 * tests whether a given version string equals it exactly.
 */
package com.easy.base.util;

import android.text.TextUtils;

import com.easy.base.EAppBase;

/**
 * 类说明：版本执行类
 */
public class VersionUtil {

    /**
     * This field stays null when the lookup fails, so the next getVersion call tries again.
     */
    private static String sVersion;

    /**
     * An empty argument, or a current version that can't be read, counts as latest.
     */
    public static boolean isLatest(String version) {
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        String currVersion = getVersion();
        if (TextUtils.isEmpty(currVersion)) {
            return true;
        }
        return currVersion.equals(version);
    }

    public static String getVersion() {
        if (TextUtils.isEmpty(sVersion)) {
            try {
                sVersion = EAppBase.sInstance.getPackageManager().getPackageInfo(
                        EAppBase.sInstance.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sVersion;
    }
}
