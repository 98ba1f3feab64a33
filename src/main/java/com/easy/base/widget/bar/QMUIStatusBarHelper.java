/*
 * Switches an activity's status bar to dark icons by handing off to StatusBarUtil with light mode
 * turned on.
 */
package com.easy.base.widget.bar;

import android.app.Activity;

import com.easy.base.util.StatusBarUtil;

/**
 * 状态栏深色图标（浅色状态栏背景用）
 */
public class QMUIStatusBarHelper {

    public static boolean setStatusBarLightMode(Activity activity) {
        return StatusBarUtil.StatusBarLightMode(activity, true);
    }
}
