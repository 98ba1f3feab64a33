/*
 * Looks up string resources through the application's Resources, which are captured once when the
 * class loads, so EAppBase.sInstance must be set before first use.
 */
package com.easy.base.util;

import android.content.res.Resources;

import com.easy.base.EAppBase;

public class WordUtil {
    private static Resources sResources;

    static {
        sResources = EAppBase.sInstance.getResources();
    }

    public static String getString(int resid) {
        return sResources.getString(resid);
    }

    public static String getString(int resid, Object... formatArgs) {
        if (resid == 0) return "";
        return sResources.getString(resid, formatArgs);
    }
}
