/*
 * Runnable that makes the word card's word, pinyin and delete views and its checkbox INVISIBLE,
 * skipping null ones, and fades the left and right icons to alpha 0.
 */
package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.INVISIBLE;

class HideWordCardViewsTask implements Runnable {

    final ScenarioWordCardSticker card;

    HideWordCardViewsTask(ScenarioWordCardSticker card) {
        this.card = card;
    }

    @Override
    public void run() {
        if (card.wordView != null) {
            card.wordView.setVisibility(INVISIBLE);
        }

        if (card.pinyinView != null) {
            card.pinyinView.setVisibility(INVISIBLE);
        }

        if (card.deleteImage != null) {
            card.deleteImage.setVisibility(INVISIBLE);
        }

        if (card.checkBox != null) {
            card.checkBox.setVisibility(INVISIBLE);
        }

        // Only leftIcon is null-checked, so rightIcon must exist whenever leftIcon does.
        if (card.leftIcon != null) {
            card.leftIcon.setAlpha(0f);
            card.rightIcon.setAlpha(0f);
        }
    }
}
