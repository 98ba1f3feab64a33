/*
 * A short-lived activity for WeChat SDK callbacks. onCreate passes its launching intent to a
 * WeChat API object, with this activity as the handler, and then finishes at once. Authorisation
 * responses go out on the default EventBus as a WxLoginEvent, and requests are ignored.
 */
package com.easy.wood.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.easy.base.common.BaseEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调：授权结果以 WxLoginEvent 交给登录、绑定页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types, such as share results, are dropped without posting an event.
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new BaseEvent.WxLoginEvent(resp.errCode, ((SendAuth.Resp) resp).code));
        }
    }
}
