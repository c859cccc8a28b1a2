/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps whichever
 * handler was there before. When a thread dies, it first writes the thread name and stack trace to
 * a new file in the report log directory. It then hands the same exception to the kept handler.
 */
package com.android.base.component.reporter.exception;

import android.content.Context;

import com.android.base.utils.DateTimeUtils;
import com.android.base.utils.DirUtils;
import com.android.base.utils.FileUtil;
import com.android.base.utils.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获异常记录：把异常写入报告目录的一个文件，再交给原来的处理者。
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private ExceptionReporter(Thread.UncaughtExceptionHandler defaultHandler) {
        mDefaultHandler = defaultHandler;
    }

    public static void register(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when the current handler is already an ExceptionReporter stops repeated calls
        // from chaining one reporter behind another and writing each crash twice.
        if (!(current instanceof ExceptionReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        writeReport(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void writeReport(Thread thread, Throwable ex) {
        PrintWriter writer = null;
        try {
            Date now = new Date();
            String dir = DirUtils.Report.getReportLogDir();
            FileUtil.createDir(dir);
            // The millisecond-precision timestamp keeps crash file names distinct unless two
            // crashes fall within the same millisecond.
            File file = new File(dir, "crash_" + DateTimeUtils.formatDate(now, "yyyyMMdd_HHmmss_SSS") + ".log");
            writer = new PrintWriter(new FileWriter(file));
            writer.println(DateTimeUtils.formatDateTime(now) + " thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Logger.e("ExceptionReporter", e);
        } finally {
            FileUtil.closeStream(writer);
        }
    }
}
