/*
 * Sets status bar colour, transparency and icon tint through the Activity's Window; colour changes
 * first pass through drawStatusBar so the window paints the bar itself.
 */
package com.easy.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色，statusBarAlpha(0~255) 为叠加的黑色透明度
     */
    public static void setColorForSwipeBack(Activity activity, int color, int statusBarAlpha) {
        // a scales each channel toward black: alpha 51 gives 0.8, so red 200 becomes 160.
        float a = 1 - statusBarAlpha / 255f;
        drawStatusBar(activity).setStatusBarColor(Color.rgb((int) (Color.red(color) * a + 0.5),
                (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5)));
    }

    /**
     * 状态栏全透明，内容延伸到状态栏下面（头部为图片的页面）
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        Window window = drawStatusBar(activity);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Existing flags are kept; LAYOUT_FULLSCREEN lets content lay out under the status bar and
        // LAYOUT_STABLE keeps the insets steady when bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏图标颜色：dark 为 true 时深色图标（浅色背景用），false 时白色图标；6.0 以下不支持，返回 false
     */
    public static boolean StatusBarLightMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; other visibility flags are preserved.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    private static Window drawStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with translucent status cleared and system bar
        // background drawing enabled.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }
}
