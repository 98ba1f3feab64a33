/*
 * Handles JPush callbacks. A custom pass-through message is rebroadcast inside the app as an
 * Intent. An opened notification has its extras JSON parsed into a type code and a related id.
 * These go straight to handleMessage for routing, or, when no activity is alive, ride as extras to
 * LauncherActivity so it can route after start-up. Every failure while handling an opened
 * notification is logged and swallowed.
 */
package com.easy.wood.component.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.wood.WoodApp;
import com.easy.wood.component.router.RouterPath;
import com.easy.wood.component.ui.launcher.LauncherActivity;
import com.easy.wood.tools.JSONUtil;
import com.socks.library.KLog;

import org.json.JSONObject;

public class PushMessageService extends JPushMessageService {

    private static final String TAG = "PushMessageService";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        KLog.e(TAG, "[onMessage] " + customMessage);
        //透传消息
        Intent intent = new Intent("com.easy.wood.message");
        intent.putExtra("msg", customMessage.message);
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message ) {
        KLog.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            String jpushMsg = message.notificationExtras;
            // The extras must be JSON with a code field and a data object holding id; malformed
            // extras throw and are only logged by the catch below.
            JSONObject jsonObject = new JSONObject(jpushMsg);
            int code = JSONUtil.getInt(jsonObject, "code");
            JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");
            int relatedId = JSONUtil.getInt(data, "id");
            JSONUtil.getString(data, "url");

            //APP没有界面时先打开启动页（带上消息，由它打开消息页），否则直接处理消息
            if (WoodApp.getInstance() == null || WoodApp.getActivityCount() == 0) {
                Intent i = new Intent(context, LauncherActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle);
                bundle.putString("cn.jpush.android.ALERT", message.notificationContent);
                bundle.putInt("code", code);
                bundle.putInt("id", relatedId);
                i.putExtras(bundle);
                // NEW_TASK lets a non-activity context start an activity, and CLEAR_TOP drops any
                // activities above an existing launcher instance in the task.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return;
            }
            handleMessage(code, relatedId);
        } catch (Throwable e) {
            KLog.e(TAG, "[onNotifyMessageOpened] " + e);
        }
    }

    /**
     * Type 1 opens WoodIdentificationActivity and any other type opens MessageDetailActivity, each
     * given the id as a string: type 1 with id 42 routes to WoodIdentificationActivity with "42".
     */
    public static void handleMessage(int type, int relatedId) {
        ARouter.getInstance().build(type == 1 ? RouterPath.WoodIdentificationActivity : RouterPath.MessageDetailActivity)
                .withString("id", String.valueOf(relatedId)).navigation();
    }
}
