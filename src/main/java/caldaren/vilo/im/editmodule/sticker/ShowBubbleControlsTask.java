/*
 * Reverses HideBubbleControlsTask: it makes the arrow, lock, delete and rotate views visible,
 * skipping any that are null. The track checkbox is shown only while StickerLayout.dragging is
 * false, so during a drag it stays hidden until a later show.
 */
package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.VISIBLE;

class ShowBubbleControlsTask implements Runnable {

    final ScenarioBubbleSticker bubble;

    ShowBubbleControlsTask(ScenarioBubbleSticker bubble) {
        this.bubble = bubble;
    }

    @Override
    public void run() {
        if (bubble.arrowView != null) {
            bubble.arrowView.setVisibility(VISIBLE);
        }

        if (bubble.lockView != null) {
            bubble.lockView.setVisibility(VISIBLE);
        }

        if (bubble.deleteView != null) {
            bubble.deleteView.setVisibility(VISIBLE);
        }

        if (bubble.trackCheckBox != null && !StickerLayout.dragging) {
            bubble.trackCheckBox.setVisibility(VISIBLE);
        }

        if (bubble.rotateIcon != null) {
            bubble.rotateIcon.setVisibility(VISIBLE);
        }
    }
}
