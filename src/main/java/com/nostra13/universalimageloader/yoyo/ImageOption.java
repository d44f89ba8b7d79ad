/*
 * Carries the settings of one display request from ReImageLoader's display methods to
 * displayWithOptions, which turns them into DisplayImageOptions and a display call. The
 * constructor fills defaults, and each display method overwrites the fields it takes as arguments.
 */
package com.nostra13.universalimageloader.yoyo;

import android.widget.ImageView;

import com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener;

class ImageOption{
    public String url; //图片链接
    public float scaleFactor; //图片大小缩放比例
    public ImageView imageView; //目标ImageView控件
    public int resId; //默认图片资源
    public boolean syncLoading; //同步加载
    public boolean memoryCache; //内存缓存
    public boolean diskCache; //磁盘缓存
    public ImageLoadingListener listener; //回调
    /**
     * Displayer passed to the options built in displayWithOptions; a fresh SimpleBitmapDisplayer
     * unless a caller replaces it.
     */
    public com.nostra13.universalimageloader.core.display.BitmapDisplayer displayOptions;

    final ReImageLoader loader;

    ImageOption(ReImageLoader imageLoader){
        loader = imageLoader;

        // Defaults: both caches on, asynchronous loading, no listener, resource 0 and no scaling
        // (factor 1).
        url = "";
        scaleFactor = 1.0f;
        imageView = null;
        resId = 0;
        syncLoading = false;
        memoryCache = true;
        diskCache = true;
        listener = null;
        displayOptions = new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer();
    }

    @Override
    public String toString() {
        return "ImageOption{" +
                "mUrl='" + url + '\'' +
                ", mScaleFactor=" + scaleFactor +
                ", mImageView=" + imageView +
                ", mResId=" + resId +
                ", isSyncLoading=" + syncLoading +
                ", isMemoryCache=" + memoryCache +
                ", isDiskCache=" + diskCache +
                ", mListener=" + listener +
                '}';
    }
}
