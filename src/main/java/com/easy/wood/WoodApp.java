/*
 * Application subclass that, at startup, sets up logging, routing, crash handling and shared
 * managers, and keeps a static reference to itself. A front/back listener adjusts a static counter
 * and posts a BackEvent on the EventBus each time the app moves to the background. getProxy builds
 * one HttpProxyCacheServer per application on first use.
 */
package com.easy.wood;

import android.content.Context;

import cn.jiguang.api.utils.JCollectionAuth;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.EAppBase;
import com.easy.base.widget.video.artplayer.VideoCacheUtil;
import com.easy.base.widget.videocache.HttpProxyCacheServer;
import com.easy.uistatus.UiStateManager;
import com.easy.wood.entity.BackEvent;
import com.easy.wood.helper.AppFrontBackHelper;
import com.easy.wood.helper.CrashHandler;
import com.easy.wood.helper.UserInfoManager;
import com.socks.library.KLog;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;

public class WoodApp extends EAppBase {

    public static WoodApp sInstance;
    private static int mActivityCount = 0;

    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init steps, so code they run can already read sInstance.
        sInstance = this;

        initDebug();
        initListener();

        JCollectionAuth.setAuth(this, false);

        // With a handler installed, RxJava passes undeliverable errors here instead of to the
        // thread's uncaught-exception handler, so they are printed rather than crashing the app.
        RxJavaPlugins.setErrorHandler(e -> {
            e.printStackTrace();
        });
    }

    private void initDebug() {
        //log工具初始化
        KLog.init(BuildConfig.DEBUG);
        ARouter.init(this);

        // 在application中初始化
        CrashHandler.getInstance().init(this);

        UiStateManager.getInstance().init();
        UserInfoManager.initInstance();
    }


    public static HttpProxyCacheServer getProxy(Context context) {
        // context must belong to this app, because its application context is cast to WoodApp.
        WoodApp app = (WoodApp) context.getApplicationContext();
        // The server is created on the first call and reused afterwards.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .cacheDirectory(VideoCacheUtil.getVideoCacheDir(this))
                .build();
    }

    /**
     * 监听
     */
    private void initListener() {
        // app切到前台/后台
        AppFrontBackHelper helper = new AppFrontBackHelper();
        helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                mActivityCount++;
            }

            @Override
            public void onBack() {
                // The counter changes on each front or back switch, and each switch to the
                // background also notifies EventBus subscribers.
                mActivityCount--;
                EventBus.getDefault().post(new BackEvent());
            }
        });
    }

    public static int getActivityCount() {
        return mActivityCount;
    }
}
