/*
 * Keeps the running Application in a public static field, assigned in onCreate, so static helpers
 * elsewhere can reach a Context without being passed one.
 */
package com.easy.base;

import android.app.Application;

/**
 * 基础Application：保存全局实例，供 AppConfig、Constants 等静态初始化使用
 */
public class EAppBase extends Application {

    public static EAppBase sInstance;

    public static EAppBase getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
    }
}
