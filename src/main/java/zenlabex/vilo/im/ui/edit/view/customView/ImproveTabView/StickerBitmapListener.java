/*
 * Receives a loaded sticker bitmap and passes it to the StickerView this listener was built for,
 * skipping bitmaps already recycled.
 */
package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.graphics.Bitmap;

import caldaren.vilo.im.editmodule.sticker.BitmapListener;

/**
 * for bitmap callback
 */
class StickerBitmapListener implements BitmapListener {
    final StickerView view;

    StickerBitmapListener(StickerView view) {
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Drawing a recycled bitmap throws, so a bitmap freed before the callback arrived is
        // dropped.
        if (!bitmap.isRecycled()) {
            view.setBitmap(bitmap, true);
        }
    }
}
