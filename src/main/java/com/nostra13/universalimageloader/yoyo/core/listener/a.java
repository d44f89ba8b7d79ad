package com.nostra13.universalimageloader.yoyo.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;

/**
 * {@link ImageLoadingListener} under its minified name, whose implementers write the minified
 * method names: a(uri, view) started, a(uri, view, reason) failed, a(uri, view, bitmap)
 * complete, b(uri, view) cancelled.
 */
public interface a extends ImageLoadingListener {
    void a(String imageUri, View view);

    void a(String imageUri, View view, FailReason failReason);

    void a(String imageUri, View view, Bitmap loadedImage);

    void b(String imageUri, View view);

    @Override
    default void onLoadingStarted(String imageUri, View view) {
        a(imageUri, view);
    }

    @Override
    default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view, failReason);
    }

    @Override
    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    default void onLoadingCancelled(String imageUri, View view) {
        b(imageUri, view);
    }
}
