package com.nostra13.universalimageloader.yoyo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.widget.ImageView;

import com.nostra13.universalimageloader.yoyo.core.assist.ImageSize;
import com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@link ReImageLoader} under its minified name, with the minified member names its callers
 * write. Every call goes to the shared ReImageLoader.getInstance(), so there is one loader state.
 */
public final class a_2 {
    /** ReImageLoader.FILE_PREFIX */
    public static final String b = ReImageLoader.FILE_PREFIX;
    /** ReImageLoader.DRAWABLE_PREFIX */
    public static final String a_3 = ReImageLoader.DRAWABLE_PREFIX;

    private static final a_2 instance = new a_2();

    /** getInstance */
    public static a_2 a() {
        return instance;
    }

    private a_2() {
    }

    private static ReImageLoader loader() {
        return ReImageLoader.getInstance();
    }

    /** openStream */
    public static InputStream a(String target, Context context) throws IOException {
        return ReImageLoader.openStream(target, context);
    }

    /** init */
    public void a(Context context, File cacheDir) {
        loader().init(context, cacheDir);
    }

    /** displayImage */
    public void a(String url, ImageView imageView, int defResId, boolean useMemoryCache, boolean useDiskCache) {
        loader().displayImage(url, imageView, defResId, useMemoryCache, useDiskCache);
    }

    /** displayImage */
    public void a(String url, ImageView imageView, int resId, boolean useMemoryCache, boolean useDiskCache,
                  ImageLoadingListener listener) {
        loader().displayImage(url, imageView, resId, useMemoryCache, useDiskCache, listener);
    }

    /** displayImage */
    public void a(String url, ImageView imageView, boolean useMemoryCache, boolean useDiskCache,
                  ImageLoadingListener listener) {
        loader().displayImage(url, imageView, useMemoryCache, useDiskCache, listener);
    }

    /** displayImage */
    public void a(String url, ImageView imageView, int resId, boolean useMemoryCache, boolean useDiskCache,
                  ImageLoadingListener listener, boolean inMutable) {
        loader().displayImage(url, imageView, resId, useMemoryCache, useDiskCache, listener, inMutable);
    }

    /** displayResource */
    public void a(int resId, ImageView imageView, boolean useMemoryCache, boolean useDiskCache,
                  ImageLoadingListener listener) {
        loader().displayResource(resId, imageView, useMemoryCache, useDiskCache, listener);
    }

    /** displayImageWithSize */
    public void a(String url, ImageView imageView, ImageSize targetSize, boolean useMemoryCache,
                  boolean useDiskCache, ImageLoadingListener listener) {
        loader().displayImageWithSize(url, imageView, targetSize, useMemoryCache, useDiskCache, listener);
    }

    /** loadCachedBitmap */
    public Bitmap a(String imageUri, int width, int height) {
        return loader().loadCachedBitmap(imageUri, width, height);
    }

    /** loadBitmap */
    public Bitmap a(String url, boolean useMemoryCache, boolean useDiskCache, int width, int height, Options options) {
        return loader().loadBitmap(url, useMemoryCache, useDiskCache, width, height, options);
    }

    /** loadScaledBitmap */
    public Bitmap a(String imageUri, int width, int height, Options options, int degree) {
        return loader().loadScaledBitmap(imageUri, width, height, options, degree);
    }

    /** saveStreamToCache */
    public boolean a(String url, String local) {
        return loader().saveStreamToCache(url, local);
    }

    /** removeImage */
    public void e(String url) {
        loader().removeImage(url);
    }

    /** getCachedFilePath */
    public String f(String url) {
        return loader().getCachedFilePath(url);
    }

    /** clearCache */
    public void b() {
        loader().clearCache();
    }
}
