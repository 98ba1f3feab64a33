/*
 * Mirrors each message to logcat and to a static text buffer, then appends the buffer to a file
 * once it reaches 8 KB or on flush(). Every method is synchronized on the class because all of
 * them share the buffer and one SimpleDateFormat.
 */
package com.easy.base.qlog;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用日志：先写入内存缓冲，缓冲满或 flush() 时追加到日志文件（由 LogManager 设定）
 */
public class QLog {

    private static final String TAG = "QLog";
    private static final int BUFFER_SIZE = 8 * 1024;
    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final StringBuilder sBuffer = new StringBuilder();
    private static File sFile;

    public static synchronized void init(File file) {
        sFile = file;
    }

    public static synchronized void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
        // Each entry is one line: timestamp, a space, then the message.
        sBuffer.append(sFormat.format(new Date())).append(' ').append(msg).append('\n');
        if (sBuffer.length() >= BUFFER_SIZE) {
            flush();
        }
    }

    public static synchronized void flush() {
        // Before init() sets a file, messages keep accumulating in memory.
        if (sFile == null || sBuffer.length() == 0) {
            return;
        }
        sFile.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(sFile, true), StandardCharsets.UTF_8)) {
            writer.write(sBuffer.toString());
            // Cleared only after a successful write, so the text survives an IOException and is
            // retried on the next flush.
            sBuffer.setLength(0);
        } catch (IOException e) {
            Log.e(TAG, "flush", e);
        }
    }
}
