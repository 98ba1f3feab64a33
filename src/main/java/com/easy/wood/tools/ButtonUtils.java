/*
 * Suppresses repeated clicks using one static record of the last accepted click, shared by all
 * buttons.
 */
package com.easy.wood.tools;

import android.os.SystemClock;

/**
 * 防止同一按钮快速重复点击
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    /**
     * 同一 id 在 diff 毫秒内再次点击返回 true
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = SystemClock.elapsedRealtime();
        // A rejected click does not update the time. With the 1000 ms default, clicks at 0, 600
        // and 1100 ms on one id give false, true, false. A different id is always accepted and
        // replaces the record.
        if (lastButtonId == buttonId && time - lastClickTime < diff) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
