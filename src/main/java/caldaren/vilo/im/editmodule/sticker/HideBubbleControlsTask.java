/*
 * Runnable that makes the bubble's arrow, lock, delete, track checkbox and rotate views INVISIBLE,
 * skipping any that are null. INVISIBLE, unlike GONE, keeps the space these views take in the
 * layout.
 */
package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.INVISIBLE;

class HideBubbleControlsTask implements Runnable {

    final ScenarioBubbleSticker bubble;

    HideBubbleControlsTask(ScenarioBubbleSticker bubble) {
        this.bubble = bubble;
    }

    @Override
    public void run() {
        if (bubble.arrowView != null) {
            bubble.arrowView.setVisibility(INVISIBLE);
        }

        if (bubble.lockView != null) {
            bubble.lockView.setVisibility(INVISIBLE);
        }

        if (bubble.deleteView != null) {
            bubble.deleteView.setVisibility(INVISIBLE);
        }

        if (bubble.trackCheckBox != null) {
            bubble.trackCheckBox.setVisibility(INVISIBLE);
        }

        if (bubble.rotateIcon != null) {
            bubble.rotateIcon.setVisibility(INVISIBLE);
        }
    }
}
