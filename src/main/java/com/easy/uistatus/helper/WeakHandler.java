/*
 * Handler bound to the main looper, so posted work runs on the UI thread.
 */
package com.easy.uistatus.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
