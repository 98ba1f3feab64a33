/*
 * Detects the app moving to the foreground or background by counting started activities across the
 * whole Application. register installs lifecycle callbacks that raise mStarted in
 * onActivityStarted and lower it in onActivityStopped. onFront is called on the step from 0 to 1,
 * and onBack on the step from 1 to 0.
 */
package com.easy.wood.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 前后台切换监听：统计已 start 的 Activity 数，0→1 为回到前台，1→0 为进入后台
 */
public class AppFrontBackHelper {

    private OnAppStatusListener mListener;
    /**
     * Number of activities currently between onStart and onStop.
     */
    private int mStarted;

    public void register(Application application, OnAppStatusListener listener) {
        // The listener is checked for null in each callback, so passing null turns the events off
        // while counting still goes on.
        mListener = listener;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // When one activity opens another, the new one starts before the old one stops.
                // The count goes 1, 2, 1, so no event fires.
                if (++mStarted == 1 && mListener != null) {
                    mListener.onFront();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--mStarted == 0 && mListener != null) {
                    mListener.onBack();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
