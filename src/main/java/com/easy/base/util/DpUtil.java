/*
 * Rounds to nearest through ScreenUtil.dip2px, so callers need no Context.
 */
package com.easy.base.util;

import com.easy.base.EAppBase;

/**
 * dp 转 px（使用全局 Application）
 */
public class DpUtil {

    public static int dp2px(int dpVal) {
        return ScreenUtil.dip2px(EAppBase.sInstance, dpVal);
    }
}
