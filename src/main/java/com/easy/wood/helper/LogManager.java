/*
 * Chooses the log directory and opens the QLog file for the current day.
 */
package com.easy.wood.helper;

import android.content.Context;

import com.easy.base.qlog.QLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志目录：应用外部私有目录 log/（不可用时用内部 files/log/），QLog 每天一个文件
 */
public class LogManager {

    public static void init(Context context) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The day is fixed when init runs, so a process that stays alive past midnight keeps
        // writing to the earlier day's file.
        QLog.init(new File(getLogDir(context), "qlog_" + day + ".log"));
    }

    public static File getLogDir(Context context) {
        File dir = context.getExternalFilesDir("log");
        // getExternalFilesDir returns null when shared storage is unavailable. The internal
        // files/log path is returned without being created.
        return dir != null ? dir : new File(context.getFilesDir(), "log");
    }
}
