/*
 * Receives each frame bitmap that StickerFrameAnimator.showFrame hands to its registered
 * listeners.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.graphics.Bitmap;

public interface BitmapListener {

    void onBitmapLoaded(Bitmap bitmap);
}
