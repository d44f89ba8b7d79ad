package com.nostra13.universalimageloader.yoyo.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;

/**
 * Progress of one display or load request, called on the UI thread (or the calling thread for a
 * synchronous load).
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
