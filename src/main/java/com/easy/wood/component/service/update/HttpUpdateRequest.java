/*
 * Performs a blocking HTTP GET and returns the whole body as one string, or null if any step
 * throws. Reader, stream and connection are released in finally whether or not the request
 * succeeds.
 */
package com.easy.wood.component.service.update;

import android.os.Build;

import com.socks.library.KLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求服务器最新版本信息 简易HttpUrlConnection封装
 */
public class HttpUpdateRequest {
    private static final String TAG = "HttpUpdateRequest";

    public static String get(String url) {
        InputStream is = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        String json = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded; charset=utf-8");
            //API 14~18 上不复用连接
            if (Build.VERSION.SDK_INT > 13 && Build.VERSION.SDK_INT < 19) {
                conn.setRequestProperty("Connection", "close");
            }
            is = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            // Lines are joined without separators, which is harmless for a JSON body.
            for (String line = null; (line = reader.readLine()) != null; ) {
                builder.append(line);
            }
            json = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            KLog.d(TAG, "http post error");
        } finally {
            CloseUtils.closeQuietly(reader);
            CloseUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Stays null when the request or the read failed.
        return json;
    }
}
