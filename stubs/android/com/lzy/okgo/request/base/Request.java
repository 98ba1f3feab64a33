// Stand-in for OkGo 3 (com.lzy.okgo, not served): request base; runs on OkHttp's threads, calls back on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** 按请求方式生成 OkHttp 请求（url、方法、请求体） */
    protected abstract okhttp3.Request.Builder generateRequest();

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return self();
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        }
        return self();
    }

    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return self();
    }

    public void execute(Callback<T> callback) {
        Handler main = OkGo.getInstance().getDelivery();
        okhttp3.Request request;
        try {
            request = generateRequest().headers(headers.build()).tag(tag).build();
        } catch (Exception e) {
            main.post(() -> callback.onError(new Response<>(null, e)));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reports the failure at once. Real OkGo first retries a SocketTimeoutException up
                // to its retry count, which defaults to 3.
                if (!call.isCanceled()) main.post(() -> callback.onError(new Response<>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response raw = response) {
                    if (raw.code() == 404 || raw.code() >= 500) throw new IOException("HTTP " + raw.code());
                    T body = callback.convertResponse(raw);
                    main.post(() -> callback.onSuccess(new Response<>(body, null)));
                } catch (Throwable e) {
                    if (!call.isCanceled()) main.post(() -> callback.onError(new Response<>(null, e)));
                }
            }
        });
    }
}
