/*
 * Stand-in for the Tencent Bugly SDK's entry point (crash reporting and upgrade service). The
 * service can't be reached from here: init starts no session and nothing is uploaded.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static synchronized void init(Context context, String appId, boolean debug, BuglyStrategy strategy) {
    }
}
