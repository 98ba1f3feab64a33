/*
 * Receives a broadcast, registers an app id with an IWXAPI created from the receiving context, and
 * logs whether registerApp succeeded.
 */
package com.easy.wood.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.socks.library.KLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A new instance is created for each broadcast and is not kept after onReceive returns.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null, false);
        boolean registerOk = msgApi.registerApp("YOUR_WX_APP_ID");
        KLog.e(registerOk);
    }

}
