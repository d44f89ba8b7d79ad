package zenlabex.vilo.im.ui.edit.filterlist;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;
import com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener;

/**
 * Image-loading listener that TimelineAdapter passes with each thumbnail request. All four
 * callbacks have empty bodies, so the start, failure, completion or cancellation of a load adds
 * nothing to what the loader does with the view.
 */
class ThumbLoadListener implements ImageLoadingListener {
    final TimelineAdapter owner;

    ThumbLoadListener(TimelineAdapter __owner) {
        super();
        owner = __owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failreason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
