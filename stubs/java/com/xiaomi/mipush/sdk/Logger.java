// Stand-in for com.xiaomi.mipush.sdk.Logger of the Xiaomi MiPush SDK (not served on Maven
// Central): routes the SDK's log lines to the app's LoggerInterface.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static final String TAG = "MiPush";

    private static LoggerInterface logger;
    private static boolean fileLogEnabled = true;

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
        if (loggerInterface != null) {
            loggerInterface.setTag(TAG);
        }
    }

    /** The SDK also writes its log to a file in the app's storage; this turns that off. */
    public static void disablePushFileLog(Context context) {
        fileLogEnabled = false;
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        } else {
            Log.i(TAG, content);
        }
    }
}
