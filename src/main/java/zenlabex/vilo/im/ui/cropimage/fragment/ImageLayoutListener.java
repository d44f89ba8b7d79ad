package zenlabex.vilo.im.ui.cropimage.fragment;

import android.view.ViewTreeObserver;

/**
 * Once the image view has been laid out, lets the attacher fit the image to the view's real
 * size; it listens only to that first layout.
 */
class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CropImageFragment fragment;

    ImageLayoutListener(CropImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.attacher == null) {
            return;
        }
        fragment.attacher.getImageView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.attacher.update();
    }
}
