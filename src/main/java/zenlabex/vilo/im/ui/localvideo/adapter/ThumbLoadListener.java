/*
 * Watches a photo thumbnail load started by VideoAdapter. When that load fails, it retries by
 * showing the item's full image path in the same ImageView at the adapter's square cell size; the
 * other callbacks do nothing.
 */
package zenlabex.vilo.im.ui.localvideo.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;
import com.nostra13.universalimageloader.yoyo.core.assist.ImageSize;
import com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.logic.importVideo.VideoItem;

class ThumbLoadListener implements ImageLoadingListener {
    final VideoAdapter outer;
    final VideoItem item;

    ThumbLoadListener(VideoAdapter videoAdapter, VideoItem item) {
        this.outer=videoAdapter;
        this.item=item;
    }

    @Override
    public void onLoadingStarted(String path, View view) {

    }

    @Override
    public void onLoadingFailed(String path, View view, FailReason failReason) {

        try {
            // The callback's view is the cover ImageView given to displayImageWithSize, hence the
            // cast; any exception from this retry is printed and dropped, so it does not escape
            // the failure callback.
            ReImageLoader.getInstance().displayImageWithSize(CommonUtil.toFullPath(item.getPath()), (ImageView) view, new ImageSize(outer.itemSize, outer.itemSize), true, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadingComplete(String path, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingCancelled(String path, View view) {

    }
}
