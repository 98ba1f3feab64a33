/*
 * Stores values as one file per key under the app cache directory, named by the key's hashCode.
 * Strings get a text header holding an expiry time in epoch milliseconds (0 for none) before the
 * value; Serializable values are written as raw object-stream bytes. The single instance is
 * created lazily and needs EAppBase.sInstance to be set.
 */
package com.easy.base.util;

import android.util.Log;

import com.easy.base.EAppBase;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存（ASimpleCache 的做法）：每个 key 一个文件，存放在 cacheDir/ACache 下；
 * 字符串可带有效期（秒），过期后读取返回 null 并删除
 */
public class ACache {

    private static final String TAG = "ACache";
    private static ACache sInstance;
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static synchronized ACache get() {
        if (sInstance == null) {
            sInstance = new ACache(new File(EAppBase.sInstance.getCacheDir(), "ACache"));
        }
        return sInstance;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /**
     * @param saveTime 保存时间，单位秒；小于 0 表示不过期
     */
    public void put(String key, String value, int saveTime) {
        // E.g. saveTime 60 at time T stores T + 60,000; the long multiply avoids int overflow.
        long due = saveTime < 0 ? 0 : System.currentTimeMillis() + saveTime * 1000L;
        write(key, (due + "\n" + value).getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            Log.e(TAG, "put " + key, e);
            return;
        }
        // Written only if serialization succeeded; a failure returns before touching the file.
        write(key, bytes.toByteArray());
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            byte[] data = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(data);
            }
            String text = new String(data, StandardCharsets.UTF_8);
            // Only the first newline is the separator, so the value itself may contain newlines.
            int split = text.indexOf('\n');
            long due = Long.parseLong(text.substring(0, split));
            if (due > 0 && System.currentTimeMillis() > due) {
                file.delete();
                return null;
            }
            return text.substring(split + 1);
        } catch (Exception e) {
            Log.e(TAG, "getAsString " + key, e);
            return null;
        }
    }

    public boolean remove(String key) {
        // False when no file exists for the key.
        return file(key).delete();
    }

    private File file(String key) {
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data) {
        mCacheDir.mkdirs();
        // Overwrites any earlier file for the key rather than appending to it.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "put " + key, e);
        }
    }
}
