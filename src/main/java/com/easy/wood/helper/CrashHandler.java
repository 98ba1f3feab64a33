/*
 * One global handler that records uncaught exceptions. init must run first: it sets the context,
 * stores a uuid once and puts this handler in front of the previous default handler.
 * uncaughtException then writes device info, the thread name and the stack trace to a timestamped
 * file under LogManager.getLogDir. It saves the folder and file name in SpUtil, flushes QLog and
 * hands the crash on.
 */
package com.easy.wood.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easy.base.qlog.QLog;
import com.easy.base.qlog.QUtil;
import com.easy.base.util.SpUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 崩溃日志：未捕获异常写入日志目录下的 crash_*.log，目录与文件名存入 SpUtil（folder/filename），
 * 下次回到后台时由首页上传；之后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        SpUtil sp = SpUtil.getInstance();
        // The uuid is created only when none is stored, so it stays the same across launches.
        if (TextUtils.isEmpty(sp.getStringValue("uuid"))) {
            sp.setStringValue("uuid", UUID.randomUUID().toString());
        }
        //再次初始化（新的 Application）时不把自己当作原处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // The previous handler is kept so the crash still reaches it after logging.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure here is caught and logged, so the previous handler is still called. This
        // includes a null context when init never ran.
        try {
            File dir = LogManager.getLogDir(mContext);
            dir.mkdirs();
            // Names carry a 14-digit timestamp with one-second resolution. Two crashes in the same
            // second use the same name, and the later one overwrites the file.
            String name = "crash_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".log";
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            try (Writer writer = new FileWriter(new File(dir, name))) {
                writer.write(QUtil.dumpPhoneInfo(mContext) + "\nThread: " + thread.getName() + "\n" + trace);
            }
            // The folder and name are saved only after the file is written, so the stored pair
            // points at a complete file.
            SpUtil.getInstance().setStringValue("folder", dir.getAbsolutePath());
            SpUtil.getInstance().setStringValue("filename", name);
            QLog.flush();
        } catch (Exception e) {
            Log.e("CrashHandler", "写入崩溃日志失败", e);
        }
        // With no previous handler captured, the exception ends here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
