/*
 * Static switches decide which messages and throwables reach the Android log under
 * ImageLoader.TAG. Debug lines need debugEnabled, every line needs loggingEnabled, and stack
 * traces are added only when showStackTrace is set.
 */
package com.nostra13.universalimageloader.yoyo.utils;

import android.util.Log;

import com.nostra13.universalimageloader.yoyo.core.ImageLoader;

/**
 * Lazy-logging utility
 *
 */
public final class DebugLogger {
    /**
     * This is off by default and has no setter here, so throwables are logged with their message
     * followed by an empty second line.
     */
    private static volatile boolean showStackTrace = false;  //日志开关配置
    private static volatile boolean debugEnabled = false;       //日志开关配置
    private static volatile boolean loggingEnabled = true;      //日志开关配置

    public static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    public static void setLoggingEnabled(boolean enable) {
        loggingEnabled = enable;
    }

    public static void logDebug(String message, Object... args) {
        if (debugEnabled) {
            printLog(Log.DEBUG, null, message, args);
        }
    }

    public static void logInfo(String message, Object... args) {
        printLog(Log.INFO, null, message, args);
    }

    public static void logWarning(String message, Object... args) {
        printLog(Log.WARN, null, message, args);
    }

    public static void logError(Throwable ex) {
        printLog(Log.ERROR, ex, null);
    }

    public static void logErrorMessage(String message, Object... args) {
        printLog(Log.ERROR, null, message, args);
    }

    private static void printLog(int priority, Throwable ex, String message, Object... args) {
        if (loggingEnabled) {
            // String.format runs only when arguments are passed, so a message containing % with no
            // args prints literally.
            if (args.length > 0) {
                message = String.format(message, args);
            }

            String log = message;
            if (ex != null) {
                // logError passes a null message, so the throwable's own message is used. That
                // message may itself be null, in which case it prints as null.
                if (log == null) {
                    log = ex.getMessage();
                }
                String err = Log.getStackTraceString(ex);
                if(showStackTrace){
                    log = String.format("%1$s\n%2$s", log, err);
                }else{
                    log = String.format("%1$s\n%2$s", log, "");
                }
            }

            Log.println(priority, ImageLoader.TAG, log);
        }
    }
}
