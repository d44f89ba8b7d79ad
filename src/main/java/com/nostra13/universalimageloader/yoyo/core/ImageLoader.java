package com.nostra13.universalimageloader.yoyo.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;
import com.nostra13.universalimageloader.yoyo.core.assist.ImageSize;
import com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener;

/**
 * The fork's loader: Universal Image Loader's ImageLoader (engine, memory and disk cache,
 * display tasks) plus what ReImageLoader needs on top of it: listeners with the fork's types, a
 * target size and a synchronous mode per display call, the configured downloader for direct
 * streams, removal of one URI from both caches and the default image size.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
    private static volatile ImageLoader instance;

    private ImageDownloader downloader;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    protected ImageLoader() {
    }

    /**
     * Initialises the engine with configuration, which must use the same downloader; openStream
     * reads through it.
     */
    public synchronized void init(ImageLoaderConfiguration configuration, ImageDownloader downloader) {
        this.downloader = downloader;
        super.init(configuration);
    }

    public ImageDownloader getDownloader() {
        return downloader;
    }

    /**
     * The screen size, which is what images without a target size are decoded for.
     */
    public ImageSize getDefaultImageSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new ImageSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Shows uri in imageView. targetSize may be null (the view's size is used). With syncLoading
     * the image is loaded and set on the calling thread before this returns, and a display still
     * pending for the view is cancelled.
     */
    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageSize targetSize,
                             ImageLoadingListener listener, boolean syncLoading) {
        ListenerAdapter adapter = listener == null ? null : new ListenerAdapter(listener);
        if (!syncLoading) {
            displayImage(uri, new ImageViewAware(imageView), options, targetSize, adapter, null);
            return;
        }
        // A display still pending for this view from an earlier call must not replace this image.
        cancelDisplayTask(imageView);
        if (adapter != null) {
            adapter.onLoadingStarted(uri, imageView);
        }
        Bitmap bitmap = null;
        Throwable error = null;
        try {
            bitmap = loadImageSync(uri, targetSize, options);
        } catch (RuntimeException e) {
            error = e;
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (adapter != null) {
                adapter.onLoadingComplete(uri, imageView, bitmap);
            }
        } else {
            if (options != null && options.shouldShowImageOnFail()) {
                imageView.setImageDrawable(options.getImageOnFail(imageView.getResources()));
            }
            if (listener != null) {
                listener.onLoadingFailed(uri, imageView,
                        new FailReason(FailReason.FailType.DECODING_ERROR, error));
            }
        }
    }

    /**
     * Loads uri into the caches in the background, for a later display.
     */
    public void preload(String uri) {
        loadImage(uri, (com.nostra13.universalimageloader.core.listener.ImageLoadingListener) null);
    }

    /**
     * Drops every size of uri from the memory cache and its file from the disk cache.
     */
    public void remove(String uri) {
        MemoryCacheUtils.removeFromCache(uri, getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, getDiskCache());
    }

    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }

    /**
     * Passes Universal Image Loader's callbacks on to a listener of the fork.
     */
    static final class ListenerAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
        final ImageLoadingListener listener;

        ListenerAdapter(ImageLoadingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            listener.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            listener.onLoadingFailed(imageUri, view, new FailReason(failReason.getType(), failReason.getCause()));
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            listener.onLoadingComplete(imageUri, view, loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            listener.onLoadingCancelled(imageUri, view);
        }
    }
}
