package com.nostra13.universalimageloader.yoyo.cache.jni;

/**
 * {@link JniBitmapCache} under its minified name: a() is the shared cache, a(url) its count(url),
 * the number of slots cached for url or -1.
 */
public final class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    private a() {
    }

    public int a(String url) {
        return JniBitmapCache.getInstance().count(url);
    }
}
