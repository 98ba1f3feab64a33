/*
 * A Service that does no work: onCreate is empty, and onBind only logs and returns a null binder,
 * so binding clients get no interface.
 */
package com.easy.wood.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.socks.library.KLog;

//腾讯X5内核初始化服务
public class X5ProcessInitService extends Service {
    private static final String TAG = "X5ProcessInitService";

    public X5ProcessInitService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        KLog.i(TAG, "Service OnBind");
        return null;
    }

    @Override
    public void onCreate() {
    }
}
