/*
 * Reports the build flavor as the channel, and the app's display label as its name.
 */
package com.easy.wood.tools;

import com.easy.base.EAppBase;
import com.easy.wood.BuildConfig;

/**
 * 渠道信息（渠道即构建的 flavor）
 */
public class ChannelHelper {

    public static String getChannel() {
        return BuildConfig.FLAVOR;
    }

    public static String getChannelAppName() {
        // Reads the label through EAppBase.sInstance, which must already be set.
        return EAppBase.sInstance.getApplicationInfo().loadLabel(EAppBase.sInstance.getPackageManager()).toString();
    }
}
