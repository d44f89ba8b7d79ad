/*
 * Callbacks a sticker sends to its host during editing: selection, empty-area taps, drags,
 * scaling, rotation, deletion, text changes, touch start and end, and special sticker changes.
 */
package caldaren.vilo.im.editmodule.sticker;

import caldaren.vilo.im.editmodule.sticker.specialSticker.ScenarioSpecialSticker;
import caldaren.vilo.im.takevideomodule.model.ReLocationInfo;

public interface StickerActionListener {

    void onStickerTextChanged(ScenarioSticker ds, String text);

    void onStickerDragged(ScenarioSticker scenarioSticker);

    void onStickerDeleted(ScenarioSticker ds);

    /**
     * Bubble drags pass the bubble's centre y as scale.
     */
    void onStickerScaled(ScenarioSticker ds, float scale, boolean scaling, boolean seekBartouch);

    void onStickerSelected(ScenarioSticker ds);

    void onEmptyAreaClick();

    void onStickerRotated(float degree, ScenarioSticker ds);

    void onTouchStart();

    void onTouchEnd();

    void onSpecialStickerChanged(ScenarioSpecialSticker sbs, String lastText, ReLocationInfo location);

}
