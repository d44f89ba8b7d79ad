package com.nostra13.universalimageloader.yoyo.a;

import com.nostra13.universalimageloader.yoyo.utils.DebugLogger;

/**
 * {@link DebugLogger} under its minified name: b(enable) switches debug logs, d(message, args)
 * logs a warning.
 */
public final class f {
    private f() {
    }

    public static void b(boolean enable) {
        DebugLogger.setDebugEnabled(enable);
    }

    public static void d(String message, Object... args) {
        DebugLogger.logWarning(message, args);
    }
}
