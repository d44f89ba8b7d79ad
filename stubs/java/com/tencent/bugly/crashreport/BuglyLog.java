/*
 * Stand-in for the Tencent Bugly SDK's BuglyLog, whose lines go with crash reports. With no report
 * server to reach, the lines go to the Android log.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {

    public static void setCache(int bytes) {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
