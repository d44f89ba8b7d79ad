package com.nostra13.universalimageloader.yoyo.a;

import com.nostra13.universalimageloader.yoyo.utils.IoUtils;

import java.io.Closeable;

/**
 * {@link IoUtils} under its minified name: a(closeable) is closeSilently.
 */
public final class a {
    private a() {
    }

    public static void a(Closeable closeable) {
        IoUtils.closeSilently(closeable);
    }
}
