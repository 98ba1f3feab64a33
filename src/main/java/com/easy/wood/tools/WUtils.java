/*
 * Returns the height of the platform's status bar in pixels, read from the framework's
 * status_bar_height dimension, or 0 when that resource is not found.
 */
package com.easy.wood.tools;

import android.content.Context;

public class WUtils {

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
