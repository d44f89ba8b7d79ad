/*
 * Stand-in for the Tencent Bugly SDK's CrashReport. The report server can't be reached from here:
 * a caught exception is written to the log instead of being uploaded.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.BuglyStrategy;

public class CrashReport {

    public static class UserStrategy extends BuglyStrategy {
        public UserStrategy(Context context) {
        }
    }

    public static void postCatchedException(Throwable e) {
        Log.w("CrashReport", "caught exception (not uploaded)", e);
    }
}
