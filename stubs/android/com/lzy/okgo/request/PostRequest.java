// Stand-in for OkGo 3 (com.lzy.okgo, not served): POST with a form, multipart or JSON body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final Map<String, File> files = new LinkedHashMap<>();
    private boolean multipart;
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        if (key != null && file != null) files.put(key, file);
        return this;
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        json = jsonObject.toString();
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.get("application/json;charset=utf-8"), json);
        } else if (!multipart && files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) parts.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : files.entrySet()) {
                String type = URLConnection.getFileNameMap().getContentTypeFor(e.getValue().getName());
                MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
                parts.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(mediaType, e.getValue()));
            }
            body = parts.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
