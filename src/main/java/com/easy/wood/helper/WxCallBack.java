/*
 * Turns a raw WeChat response body into one callback with a code, a message and a parsed result.
 */
package com.easy.wood.helper;

import android.util.Log;

import com.easy.base.util.GsonUtils;
import com.easy.wood.entity.ResponseWx;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 微信接口回调：微信直接返回 JSON（无 code/msg 包装），出错时带 errcode/errmsg。
 * 成功 code 为 0；失败 code 为 errcode（网络或解析失败为 -1），info 为 null
 */
public abstract class WxCallBack extends StringCallback {

    public abstract void onSuccess(int code, String msg, ResponseWx info);

    @Override
    public void onSuccess(Response<String> response) {
        int code;
        String msg;
        ResponseWx info = null;
        try {
            JSONObject json = new JSONObject(response.body());
            // A body without errcode reads as 0 and is parsed as a success; a missing errmsg reads
            // as empty.
            code = json.optInt("errcode");
            msg = json.optString("errmsg");
            if (code == 0) {
                // If Gson throws here, info stays null and the catch reports -1.
                info = GsonUtils.getInstance().fromJson(response.body(), ResponseWx.class);
            }
        } catch (Exception e) {
            Log.e("WxCallBack", "解析失败: " + response.body(), e);
            code = -1;
            msg = "数据解析失败";
        }
        // Every outcome goes through the three-argument onSuccess, parse failures included, so
        // subclasses handle errors there.
        onSuccess(code, msg, info);
    }

    @Override
    public void onError(Response<String> response) {
        Log.e("WxCallBack", "网络请求错误", response.getException());
        // Network failures arrive the same way, with code -1 and null info.
        onSuccess(-1, "网络请求失败", null);
    }
}
