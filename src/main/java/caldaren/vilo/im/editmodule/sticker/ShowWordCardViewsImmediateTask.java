/*
 * Shows the word card's delete image and word view, and shows its checkbox only while no drag is
 * in progress. It does not show the pinyin view and expects all three views to exist.
 */
package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.VISIBLE;

import caldaren.vilo.core.app.AppConfig;

class ShowWordCardViewsImmediateTask implements Runnable {

    final ScenarioWordCardSticker card;

    ShowWordCardViewsImmediateTask(ScenarioWordCardSticker card) {
        this.card = card;
    }

    @Override
    public void run() {
        card.deleteImage.setVisibility(VISIBLE);
        card.wordView.setVisibility(VISIBLE);

        if (!StickerLayout.dragging) {
            card.checkBox.setVisibility(VISIBLE);
        }

        if (AppConfig.isCatch()) {

        }
    }
}
