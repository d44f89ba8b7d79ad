/*
 * Callbacks a sticker layout's owner implements to hear about sticker changes, drags, scaling,
 * label edits and guide visibility. StickerLayoutRelay clears the layout's overlay when
 * onStickerDropped returns true.
 */
package caldaren.vilo.im.editmodule.sticker;

import android.view.MotionEvent;

import caldaren.vilo.im.editmodule.sticker.specialSticker.ScenarioSpecialSticker;
import caldaren.vilo.im.takevideomodule.model.ReLocationInfo;

public interface StickerEventListener {
    void onStickersChanged();
    //手指滑动屏幕
    void onStickerDragged(float rawY);

    void onStickerScaled(int type, float currentRate);

    void onStickerTouched(MotionEvent motionEvent);

    void onStickerLabelChanged(ScenarioSticker sticker, String stickerText);

    void onSpecialStickerChanged(ScenarioSpecialSticker sticker, String stickerText, ReLocationInfo locationInfo);

    void onGuideVisibilityChanged(boolean show);

    boolean onStickerDropped(ScenarioSticker sticker, float rawY, boolean scaledUp);

    void onGuideShown();

    void onGuideHidden();
}
