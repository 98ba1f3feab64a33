/*
 * Wraps one private SharedPreferences file, created lazily on the first getInstance() from
 * EAppBase.sInstance, with typed getters and setters. Every write uses commit(), so it reaches
 * disk before returning; the multi-key set and remove batch their changes into one commit. Missing
 * keys read as "", false or 0.
 */
package com.easy.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.easy.base.EAppBase;

import java.util.Map;

/**
 * SharedPreferences 存取
 */
public class SpUtil {

    private static SpUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = EAppBase.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SpUtil();
        }
        return sInstance;
    }

    public String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        // commit() blocks the calling thread on the disk write and returns its result, which is
        // discarded here.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Values come back in key order, with "" for each absent key.
     */
    public String[] getMultiStringValue(String... keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = getStringValue(keys[i]);
        }
        return values;
    }

    public void setMultiStringValue(Map<String, String> values) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // A null value in the map removes that key, as putString does with null.
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }

    public void removeValue(String... keys) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public long getLongValue(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    public void setLongValue(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).commit();
    }
}
