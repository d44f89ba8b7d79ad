/*
 * Listener that shows a resource bitmap in imageView when loading starts or fails, and shows the
 * loaded bitmap on completion. On the main thread it sets the bitmap directly; elsewhere it posts
 * one of the Show*Runnable classes, which read imageView and resId back from this object. Both
 * fields must be set before any callback fires.
 */
package com.nostra13.universalimageloader.yoyo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;
import com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener;

import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.executor.BackgroundExecutor;

/**
 * 开始加载或加载失败时显示资源图片，加载完成且tag与链接一致时显示加载的图片；
 * 不在主线程时通过BackgroundExecutor提交执行
 */
class ResourceFallbackListener implements ImageLoadingListener {

    ImageView imageView;
    int resId;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (DensityUtils.isMainThread()) {
            imageView.setImageBitmap(BitmapUtil.decodeResourceSafely(BaseApplication.getAppContext(), resId));
        } else {
            BackgroundExecutor.post(new ShowResourceBitmapRunnable(this));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (DensityUtils.isMainThread()) {
            imageView.setImageBitmap(BitmapUtil.decodeResourceSafely(BaseApplication.getAppContext(), resId));
        } else {
            BackgroundExecutor.post(new ShowFallbackBitmapRunnable(this));
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
        // A null or already recycled result is ignored, so the view keeps what it last showed.
        if (bitmap == null  || bitmap.isRecycled()) {
            return;
        }

        if (DensityUtils.isMainThread()) {
            // Skips the result when the view's tag is now a different URL, as happens after it is
            // reused. imageUri must not be null.
            if (imageUri.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // The uri is passed along with the bitmap, for use when the posted runnable runs.
            BackgroundExecutor.post(new ShowLoadedBitmapRunnable(this , imageUri , bitmap));
        }
    }

    /**
     * Cancellation leaves the view unchanged.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
