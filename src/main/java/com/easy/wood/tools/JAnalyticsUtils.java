/*
 * Reports user events to the JAnalytics SDK: each method builds one register, login, browse, count
 * or calculate event, fills it through chained setters and optional extra key-value fields, and
 * hands it with the caller's Context to JAnalyticsInterface.onEvent. The methods share no mutable
 * state and can be called in any order. Most catch and discard failures, so a bad event is dropped
 * rather than thrown to the caller.
 */
package com.easy.wood.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.analytics.android.api.BrowseEvent;
import cn.jiguang.analytics.android.api.CalculateEvent;
import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jiguang.analytics.android.api.RegisterEvent;

import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

public class JAnalyticsUtils {

    private static final String TAG = "JAnalyticsUtils";

    /**
     * 统计注册事件
     *
     * @param context        Context
     * @param registerMethod 注册方式
     * @param registerSuccess 注册是否成功
     * @param kv             key-value
     */
    public static void onRegisterEvent(Context context, String registerMethod, boolean registerSuccess, Map<String, String> kv) {
        // No try/catch here, nor in onLoginEvent or the six-argument onBrowseEvent, so exceptions
        // from the SDK reach the caller.
        RegisterEvent event = new RegisterEvent();
        event.setRegisterMethod(registerMethod)
                .setRegisterSuccess(registerSuccess)
                .addExtMap(kv);
        JAnalyticsInterface.onEvent(context, event);
    }

    /**
     * 统计登录事件
     *
     * @param context Context
     * @param loginMethod 登录方式
     * @param loginSuccess 登录是否成功
     * @param kv key-value
     */
    public static void onLoginEvent(Context context, String loginMethod, boolean loginSuccess, Map<String, String> kv) {
        LoginEvent event = new LoginEvent();
        event.setLoginMethod(loginMethod).setLoginSuccess(loginSuccess).addExtMap(kv);
        JAnalyticsInterface.onEvent(context, event);
    }

    /**
     * 统计浏览事件
     *
     * @param context Context
     * @param browseId 浏览内容的唯一 ID
     * @param browseName 浏览内容名称
     * @param browseType 浏览内容类别
     * @param duration 浏览时间 （秒）
     * @param kv key-value
     */
    public static void onBrowseEvent(Context context, String browseId, String browseName, String browseType, float duration, Map<String, String> kv) {
        // Duration is in seconds; kv is attached as extra fields.
        BrowseEvent event = new BrowseEvent();
        event.setBrowseId(browseId)
                .setBrowseName(browseName)
                .setBrowseType(browseType)
                .setBrowseDuration(duration)
                .addExtMap(kv);
        JAnalyticsInterface.onEvent(context, event);
    }

    /**
     * 统计自定义事件
     *
     * @param context Context
     * @param eventId event id
     */
    public static void onCountEvent(Context context, String eventId) {
        try {
            JAnalyticsInterface.onEvent(context, new CountEvent(eventId));
            // Logged only after onEvent returns normally; a failure is printed instead, which no
            // other method here does.
            KLog.e("onCountEvent");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one attribute keyed by the event ID itself with key as its value, e.g. eventId "share"
     * and key "wx" send share=wx; exceptions are ignored.
     */
    public static void onCountEvent(Context context, String eventId, String key) {
        try {
            CountEvent event = new CountEvent(eventId);
            event.addKeyValue(eventId, key);
            JAnalyticsInterface.onEvent(context, event);
        } catch (Exception e) {

        }
    }

    /**
     * Carries a suffix because another overload already takes (Context, String, String, String)
     * and Java cannot overload on parameter names; this one sends a free key=value pair.
     */
    public static void onCountEvent1(Context context, String eventId, String key, String value) {
        try {
            CountEvent event = new CountEvent(eventId);
            event.addKeyValue(key, value);
            JAnalyticsInterface.onEvent(context, event);
        } catch (Exception e) {

        }
    }

    /**
     * Chains two attributes, eventId=key1 and key1=key2: eventId "pay", key1 "card", key2 "visa"
     * send pay=card and card=visa.
     */
    public static void onCountEvent(Context context, String eventId, String key1, String key2) {
        try {
            CountEvent event = new CountEvent(eventId);
            event.addKeyValue(eventId, key1)
                    .addKeyValue(key1, key2);
            JAnalyticsInterface.onEvent(context, event);
        } catch (Exception e) {

        }
    }

    /**
     * 统计计算事件
     *
     * @param context Context
     * @param eventId 计算的自定义事件名称
     * @param value 计算结果
     */
    public static void onCalculateEvent(Context context, String eventId, double value) {
        try {
            // Plain calculate event with no extra fields; exceptions are swallowed.
            JAnalyticsInterface.onEvent(context, new CalculateEvent().setEventId(eventId).setEventValue(value));
        } catch (Exception e) {
        }
    }

    /**
     * 统计计算事件
     *
     * @param context Context
     * @param eventId 计算的自定义事件名称
     * @param key key-value
     */
    public static void onCalculateEvent(Context context, String eventId, double value, String key) {
        try {
            Map<String, String> map = new HashMap<>();
            // A null or empty key sends the event without extras; otherwise the key is recorded as
            // a flag with value "1", e.g. key "vip" gives {vip=1}.
            if (!TextUtils.isEmpty(key)) {
                map.put(key, "1");
                JAnalyticsInterface.onEvent(context, new CalculateEvent().setEventId(eventId).setEventValue(value).addExtMap(map));
            } else {
                JAnalyticsInterface.onEvent(context, new CalculateEvent().setEventId(eventId).setEventValue(value));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 统计计算事件
     *
     * @param context Context
     * @param eventId 计算的自定义事件名称
     * @param key key-value
     */
    public static void onCalculateEvent(Context context, String eventId, double value, String key, String key1) {
        try {
            Map<String, String> map = new HashMap<>();
            // Unlike the previous overload there is no emptiness check, so key goes into the map
            // as given, mapped to key1.
            map.put(key, key1);
            JAnalyticsInterface.onEvent(context, new CalculateEvent().setEventId(eventId).setEventValue(value).addExtMap(map));
        } catch (Exception e) {
        }
    }

    /**
     * 统计计算事件
     *
     * @param context Context
     * @param eventId 计算的自定义事件名称
     * @param key key-value
     */
    public static void onCalculateEvent(Context context, String eventId, double value, String key, String key1, String key2, String value2) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(key, key1);
            // HashMap keeps one entry per key, so if key2 equals key this put replaces the first:
            // key "a", key1 "x", key2 "a", value2 "y" yield {a=y}.
            map.put(key2, value2);
            JAnalyticsInterface.onEvent(context, new CalculateEvent().setEventId(eventId).setEventValue(value).addExtMap(map));
        } catch (Exception e) {
        }
    }

    /**
     * 统计浏览事件
     *
     * @param context Context
     * @param browseId 浏览内容的唯一 ID
     * @param browseName 浏览内容名称
     * @param browseType 浏览内容类别
     * @param duration 浏览时间 （秒）
     */
    public static void onBrowseEvent(Context context, String browseId, String browseName, String browseType, float duration) {
        try {
            // Same as the six-argument onBrowseEvent without extra fields, but exceptions are
            // swallowed here.
            JAnalyticsInterface.onEvent(context, new BrowseEvent().setBrowseId(browseId).setBrowseName(browseName)
                    .setBrowseType(browseType).setBrowseDuration(duration));
        } catch (Exception e) {
        }
    }
}
