/*
 * Turns a raw string response into a JsonBean and splits the outcome into onSuccess(code, msg,
 * data) or onError(text). Subclasses supply getType() and the success handler, and may override
 * onError, which by default only logs.
 */
package com.easy.base.http;

import android.util.Log;

import com.easy.base.util.GsonUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

/**
 * 网络回调：按 getType() 解析成 JsonBean，业务 code 交给 onSuccess 自行判断；
 * getType() 为 null 时按原始 JsonBean 解析
 */
public abstract class HttpCallback<T> extends StringCallback {

    private static final String TAG = "HttpCallback";

    /**
     * Must describe the whole JsonBean envelope, not just data, since it is passed straight to
     * fromJson for the body.
     */
    public abstract Type getType();

    public abstract void onSuccess(int code, String msg, T info);

    public void onError(String error) {
        Log.e(TAG, error);
    }

    @Override
    public void onSuccess(Response<String> response) {
        JsonBean<T> bean;
        try {
            Type type = getType();
            bean = GsonUtils.getInstance().fromJson(response.body(), type == null ? JsonBean.class : type);
        } catch (Exception e) {
            Log.e(TAG, "解析失败: " + response.body(), e);
            bean = null;
        }
        // Gson returns null for an empty body, so that case lands here too.
        if (bean == null) {
            onError("数据解析失败");
            return;
        }
        onSuccess(bean.code, bean.msg, bean.data);
    }

    @Override
    public void onError(Response<String> response) {
        Log.e(TAG, "网络请求错误", response.getException());
        onError("网络请求失败");
    }
}
