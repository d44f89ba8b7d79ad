/*
 * Writes a throwable to the Android log at error priority under ImageLoader.TAG unless
 * loggingEnabled is cleared.
 */
package com.nostra13.universalimageloader.yoyo.utils;

import android.util.Log;

import com.nostra13.universalimageloader.yoyo.core.ImageLoader;

/**
 * Lazy-logging utility
 *
 */
public final class ErrorLogger {
    private static volatile boolean stackTraceEnabled = false;  //日志开关配置
    private static volatile boolean loggingEnabled = true;      //日志开关配置

    public static void logError(Throwable ex) {
        printLog(Log.ERROR, ex, null);
    }

    private static void printLog(int priority, Throwable ex, String message, Object... args) {
        if (loggingEnabled) {
            if (args.length > 0) {
                message = String.format(message, args);
            }

            String log = message;
            if (ex != null) {
                if (log == null) {
                    log = ex.getMessage();
                }
                String err = Log.getStackTraceString(ex);
                // The full stack trace is always appended on a new line. With no message and a
                // null getMessage(), the first line reads null.
                log = String.format("%1$s\n%2$s", log, err);
            }

            Log.println(priority, ImageLoader.TAG, log);
        }
    }
}
