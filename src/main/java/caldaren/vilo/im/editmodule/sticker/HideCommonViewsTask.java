package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.GONE;

/**
 * GONE, unlike the bubble tasks, gives up the views' layout space. Any view that is null is
 * skipped.
 */
class HideCommonViewsTask implements Runnable {

    final ScenarioCommonSticker sticker;

    HideCommonViewsTask(ScenarioCommonSticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public void run() {
        if (sticker.titleView != null) {
            sticker.titleView.setVisibility(GONE);
        }

        if (sticker.subtitleView != null) {
            sticker.subtitleView.setVisibility(GONE);
        }

        if (sticker.iconView != null) {
            sticker.iconView.setVisibility(GONE);
        }

        if (sticker.actionView != null) {
            sticker.actionView.setVisibility(GONE);
        }
    }
}
