package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.VISIBLE;

class ShowCommonViewsTask implements Runnable {

    final ScenarioCommonSticker sticker;

    ShowCommonViewsTask(ScenarioCommonSticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public void run() {
        if (sticker.leftIcon != null) {
            sticker.leftIcon.setVisibility(VISIBLE);
        }

        if (sticker.rightIcon != null) {
            sticker.rightIcon.setVisibility(VISIBLE);
        }

        if (sticker.bottomIcon != null) {
            sticker.bottomIcon.setVisibility(VISIBLE);
        }

        // The checkbox is not simply made visible. updateTrackVisibility decides from the item and
        // the drag state.
        if (sticker.checkBox != null) {
            sticker.updateTrackVisibility(sticker.item);
        }
    }
}
