/*
 * Builds OkGo GET and POST requests for the app's API: relative paths are resolved against
 * AppConfig.HOST, a stored token is sent as header "token" when present, and a tag is set so
 * cancel(tag) can drop every request sharing it.
 */
package com.easy.base.http;

import android.text.TextUtils;

import com.easy.base.AppConfig;
import com.easy.base.util.ACache;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * OkGo 封装：相对路径拼接 AppConfig.HOST，请求头带 token（app 的或爱木的）
 */
public class HttpClient {

    private static final HttpClient sInstance = new HttpClient();

    public static HttpClient getInstance() {
        return sInstance;
    }

    public GetRequest<String> get(String url, String tag) {
        return with(OkGo.<String>get(fullUrl(url)), tag, "token");
    }

    public PostRequest<String> post(String url, String tag) {
        return with(OkGo.<String>post(fullUrl(url)), tag, "token");
    }

    public GetRequest<String> getByIWood(String url, String tag) {
        return with(OkGo.<String>get(fullUrl(url)), tag, "iwood_token");
    }

    public PostRequest<String> postByIWood(String url, String tag) {
        return with(OkGo.<String>post(fullUrl(url)), tag, "iwood_token");
    }

    public void cancel(String tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    private static String fullUrl(String url) {
        // No separator is inserted: "user/info" becomes AppConfig.HOST + "user/info", and an
        // absolute http(s) URL is kept unchanged.
        return url.startsWith("http://") || url.startsWith("https://") ? url : AppConfig.HOST + url;
    }

    /**
     * The self-bounded type lets one helper return a GetRequest or PostRequest unchanged for
     * chaining.
     */
    private static <R extends Request<String, R>> R with(R request, String tag, String tokenKey) {
        // Read from ACache each time a request is built, so a newly stored token applies to the
        // next request; a missing or empty value sends no header.
        String token = ACache.get().getAsString(tokenKey);
        if (!TextUtils.isEmpty(token)) {
            request.headers("token", token);
        }
        return request.tag(tag);
    }
}
