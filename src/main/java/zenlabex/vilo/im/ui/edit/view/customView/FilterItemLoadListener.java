/*
 * Connects image-loader callbacks to one FilterItemView's loadingView. Started and failed loads
 * show it, a completed load hides it, and a cancelled load leaves it as it was.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;

class FilterItemLoadListener implements com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener {
    final FilterItemView filterItemView;

    /**
     * Keeps the view so each callback can reach its loadingView field directly, which must be set
     * before any load reports back.
     */
    FilterItemLoadListener(FilterItemView filterItemView) {
        this.filterItemView = filterItemView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.filterItemView.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load keeps the placeholder on screen instead of leaving an empty slot.
        this.filterItemView.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Only a completed load hides the placeholder.
        this.filterItemView.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
