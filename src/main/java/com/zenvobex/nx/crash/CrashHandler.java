/*
 * Process-wide handler for uncaught exceptions. When CrashConstant.SAVE is on, it writes the stack
 * trace to a timestamped log file under CrashConstant.CRASH_PATH, then passes the exception to
 * whatever handler was installed before it. The single shared instance takes effect only once
 * setCrashHanler installs it.
 */
package com.zenvobex.nx.crash;

import android.content.Context;

import com.zenvobex.mobile.crash.CrashConstant;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常写入CrashConstant.CRASH_PATH，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void setCrashHanler(Context ctx) {
        // The save is skipped when this handler is already installed, so a second call cannot
        // chain the handler to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this)
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (CrashConstant.SAVE) {
            try {
                File dir = new File(CrashConstant.CRASH_PATH);
                dir.mkdirs();
                String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
                PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
                ex.printStackTrace(writer);
                writer.close();
            } catch (Exception e) {
                // A failed write is only printed, so the previous handler still runs.
                e.printStackTrace();
            }
        }
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, ex);
    }
}
