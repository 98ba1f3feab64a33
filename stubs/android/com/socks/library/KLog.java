// Stand-in for KLog 1.x (com.socks.library): the called overloads, written to android.util.Log.
package com.socks.library;

import android.util.Log;

public final class KLog {
    private static boolean show = true;

    public static void init(boolean isShowLog) {
        show = isShowLog;
    }

    public static void d(Object msg) {
        log(Log.DEBUG, "KLog", msg);
    }

    public static void d(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void i(Object msg) {
        log(Log.INFO, "KLog", msg);
    }

    public static void i(String tag, Object... msgs) {
        log(Log.INFO, tag, msgs);
    }

    public static void e(Object msg) {
        log(Log.ERROR, "KLog", msg);
    }

    public static void e(String tag, Object... msgs) {
        log(Log.ERROR, tag, msgs);
    }

    /**
     * Plain text only; KLog also prints the caller's class, method and line.
     */
    private static void log(int priority, String tag, Object... msgs) {
        if (!show) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            sb.append(sb.length() == 0 ? "" : " ").append(msg);
        }
        Log.println(priority, tag, sb.toString());
    }
}
