/*
 * Image-loader callbacks for one FontItemView that switch between its loading indicator and its
 * cover image. A start or failure shows the indicator and hides the cover. Completion hides the
 * indicator and puts the bitmap into the view the loader passed in.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.yoyo.core.assist.FailReason;

class FontItemLoadListener implements com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener {
    final FontItemView fontItemView;

    FontItemLoadListener(FontItemView fontItemView) {
        this.fontItemView = fontItemView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.fontItemView.loadingView.setVisibility(View.VISIBLE);
        this.fontItemView.coverImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.fontItemView.loadingView.setVisibility(View.VISIBLE);
        this.fontItemView.coverImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.fontItemView.loadingView.setVisibility(View.GONE);
        // Uses the view handed over by the loader, not coverImage, so that view must be an
        // ImageView or the cast throws ClassCastException.
        view.setVisibility(View.VISIBLE);
        ((ImageView) view).setImageBitmap(bitmap);
    }

    /**
     * Cancellation changes nothing, so the indicator stays visible and the cover stays hidden.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
