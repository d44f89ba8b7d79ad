/*
 * Posted by ResourceFallbackListener.onLoadingFailed off the main thread to show the owner's
 * resource bitmap.
 */
package com.nostra13.universalimageloader.yoyo;

import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.BitmapUtil;

class ShowFallbackBitmapRunnable implements Runnable {
    final ResourceFallbackListener owner;

    ShowFallbackBitmapRunnable(ResourceFallbackListener resourceFallbackListener){
        owner = resourceFallbackListener;
    }

    @Override
    public void run() {
        // Reads resId when it runs, so the owner's current value is used.
        owner.imageView.setImageBitmap(BitmapUtil.decodeResourceSafely(BaseApplication.getAppContext(), owner.resId));
    }
}
