/*
 * Wrappers over JSONObject's opt getters that also accept a null object.
 */
package com.easy.wood.tools;

import org.json.JSONObject;

/**
 * 安全读取 JSONObject（对象为 null 或键不存在时返回 0 / null / ""）
 */
public class JSONUtil {

    public static int getInt(JSONObject json, String key) {
        // optInt also gives 0 when the value cannot be read as a number.
        return json == null ? 0 : json.optInt(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String getString(JSONObject json, String key) {
        // optString returns empty for a missing key, so a null object and a missing key both give
        // empty.
        return json == null ? "" : json.optString(key);
    }
}
