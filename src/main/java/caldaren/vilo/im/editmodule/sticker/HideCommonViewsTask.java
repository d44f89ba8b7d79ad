/*
 * Runnable that sets the common sticker's left, right and bottom icons and its checkbox to GONE,
 * skipping null ones. GONE removes them from the layout, unlike the INVISIBLE used for bubble
 * controls.
 */
package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.GONE;

class HideCommonViewsTask implements Runnable {

    final ScenarioCommonSticker sticker;

    HideCommonViewsTask(ScenarioCommonSticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public void run() {
        if (sticker.leftIcon != null) {
            sticker.leftIcon.setVisibility(GONE);
        }

        if (sticker.rightIcon != null) {
            sticker.rightIcon.setVisibility(GONE);
        }

        if (sticker.bottomIcon != null) {
            sticker.bottomIcon.setVisibility(GONE);
        }

        if (sticker.checkBox != null) {
            sticker.checkBox.setVisibility(GONE);
        }
    }
}
