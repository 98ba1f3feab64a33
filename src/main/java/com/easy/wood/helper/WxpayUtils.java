/*
 * Shares a web page to a WeChat chat or to the timeline through the WeChat open SDK. The thumbnail
 * is drawn from the app's own icon.
 */
package com.easy.wood.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WxpayUtils {

    /**
     * The shared instance holds no state, so every call to shareWebToWx is independent.
     */
    private static final WxpayUtils sInstance = new WxpayUtils();
    private static final int THUMB_SIZE = 120;

    public static WxpayUtils getInstance() {
        return sInstance;
    }

    /**
     * 分享网页到微信，scene 为 SendMessageToWX.Req.WXSceneSession / WXSceneTimeline；缩略图取应用图标
     */
    public void shareWebToWx(Context context, int scene, String title, String description, String webUrl) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // The icon is drawn into a new 120 by 120 ARGB bitmap, so any drawable type, adaptive
        // icons included, becomes a bitmap of fixed size.
        Bitmap thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
        icon.draw(new Canvas(thumb));
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current time gives each request its own transaction string, which identifies
        // the matching response.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // A new API object is created for each share. sendReq only hands the request to WeChat and
        // returns.
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").sendReq(req);
    }
}
