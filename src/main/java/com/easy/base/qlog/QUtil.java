/*
 * Builds a five-line text report of app version name and code, Android release and SDK level,
 * manufacturer, model and supported ABIs.
 */
package com.easy.base.qlog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.easy.base.util.PhoneUtils;

public class QUtil {

    /**
     * 设备、系统与应用版本信息
     */
    public static String dumpPhoneInfo(Context context) {
        // Version name and code come from PhoneUtils, which yields null and 0 if the package
        // lookup fails.
        return "App Version: " + PhoneUtils.getCurrentAppVersionName(context) + "_" + PhoneUtils.getCurrentAppVersionCode(context)
                + "\nOS Version: " + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT
                + "\nVendor: " + Build.MANUFACTURER
                + "\nModel: " + Build.MODEL
                + "\nCPU ABI: " + TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}
