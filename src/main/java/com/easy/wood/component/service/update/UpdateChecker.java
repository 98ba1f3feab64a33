/*
 * Two entry points that start a CheckUpdateTask for an activity. checkForUpdate runs it silently,
 * with no progress dialog and no "no update" toast, while checkForUpdateWithDialog shows both. A
 * null activity is only logged.
 */
package com.easy.wood.component.service.update;

import com.easy.base.common.MBaseActivity;
import com.socks.library.KLog;

/**
 * 检查最新版本是否存在
 *
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    /**
     * @param context 上下文
     */
    public static void checkForUpdate(MBaseActivity context, CheckVersionListener listener) {
        if (context != null) {
            try {
                //默认版本更新检测
                new CheckUpdateTask(context, listener, false).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            KLog.d(TAG, "The arg context is null");
        }
    }

    /**
     * @param context 上下文
     */
    public static void checkForUpdateWithDialog(MBaseActivity context, CheckVersionListener listener) {
        if (context != null) {
            new CheckUpdateTask(context, listener,true).execute();
        } else {
            KLog.d(TAG, "The arg context is null");
        }
    }
}
