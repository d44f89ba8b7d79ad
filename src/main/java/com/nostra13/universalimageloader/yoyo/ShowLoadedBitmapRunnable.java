package com.nostra13.universalimageloader.yoyo;

import android.graphics.Bitmap;

/**
 * Sets the loaded bitmap on owner's view, posted by onLoadingComplete when called off the main
 * thread. As there, the bitmap is shown only while the view's tag is still the loaded URI.
 */
class ShowLoadedBitmapRunnable implements Runnable {
    final ResourceFallbackListener owner;
    final String uri;
    final Bitmap bitmap;

    ShowLoadedBitmapRunnable(ResourceFallbackListener resourceFallbackListener, String uri, Bitmap bitmap) {
        this.owner = resourceFallbackListener;
        this.uri = uri;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (uri.equals(owner.imageView.getTag())) {
            owner.imageView.setImageBitmap(bitmap);
        }
    }
}
