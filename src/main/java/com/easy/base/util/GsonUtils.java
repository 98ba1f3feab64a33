/*
 * Shares one default Gson, created when the class loads, among all callers.
 */
package com.easy.base.util;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson sGson = new Gson();

    public static Gson getInstance() {
        return sGson;
    }
}
