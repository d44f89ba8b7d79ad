/*
 * Reverses HideWordCardViewsTask for the word, pinyin and delete views, skipping null ones, and
 * shows the checkbox only when it exists and StickerLayout.dragging is false. The left and right
 * icons faded by the hide task are not restored here.
 */
package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.VISIBLE;

import caldaren.vilo.core.app.AppConfig;

class ShowWordCardViewsTask implements Runnable {

    final ScenarioWordCardSticker card;

    ShowWordCardViewsTask(ScenarioWordCardSticker card) {
        this.card = card;
    }

    @Override
    public void run() {
        if (card.wordView != null) {
            card.wordView.setVisibility(VISIBLE);
        }

        if (card.pinyinView != null) {
            card.pinyinView.setVisibility(VISIBLE);
        }

        if (card.deleteImage != null) {
            card.deleteImage.setVisibility(VISIBLE);
        }

        if (card.checkBox != null && !StickerLayout.dragging) {
            card.checkBox.setVisibility(VISIBLE);
            if (AppConfig.isCatch()) {

            }
        }
    }
}
