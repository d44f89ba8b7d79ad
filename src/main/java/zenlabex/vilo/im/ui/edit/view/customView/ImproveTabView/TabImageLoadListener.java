/*
 * Image-loading callback for one tab item. While loading and after a failure it hides the image
 * and shows the no-image placeholder; on success it shows the loaded bitmap and hides the
 * placeholder.
 */
package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;

/**
 * for imageloader listener
 */
class TabImageLoadListener implements com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener {
    final TabPageIndicator indicator;
    final TabItemView item;

    TabImageLoadListener(TabPageIndicator indicator, TabItemView item) {
        this.indicator = indicator;
        this.item = item;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        item.image.setVisibility(View.GONE);
        item.noImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        item.image.setVisibility(View.GONE);
        item.noImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        item.image.setVisibility(View.VISIBLE);
        item.image.setImageBitmap(loadedImage);
        item.noImage.setVisibility(View.GONE);
    }

    /**
     * A cancelled load leaves the views as onLoadingStarted set them, with the placeholder shown.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
