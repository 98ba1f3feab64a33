/*
 * Reuses one Toast built on the application context, so a new message replaces the text of the one
 * on screen instead of queuing another.
 */
package com.easy.base.widget;

import android.widget.Toast;

import com.easy.base.EAppBase;

/**
 * 单例 Toast：连续提示时复用同一个 Toast，只更新文字
 */
public class SingleToast {

    private static SingleToast sInstance;

    private Toast mToast;

    public static SingleToast getSingleInstance() {
        if (sInstance == null) {
            sInstance = new SingleToast();
        }
        return sInstance;
    }

    public void showButtomToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(EAppBase.sInstance, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * Resolves the string resource through the application, then shows it the same way.
     */
    public void showButtomToast(int resId) {
        showButtomToast(EAppBase.sInstance.getString(resId));
    }
}
