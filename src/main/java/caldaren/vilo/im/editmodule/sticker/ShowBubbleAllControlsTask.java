/*
 * Shows the bubble's delete, arrow and rotate views, and shows the track checkbox only while
 * StickerLayout.dragging is false. It leaves the lock view alone and expects every view it touches
 * to exist.
 */
package caldaren.vilo.im.editmodule.sticker;

import static android.view.View.VISIBLE;

class ShowBubbleAllControlsTask implements Runnable {

    final ScenarioBubbleSticker bubble;

    ShowBubbleAllControlsTask(ScenarioBubbleSticker bubble) {
        this.bubble = bubble;
    }

    @Override
    public void run() {
        bubble.deleteView.setVisibility(VISIBLE);
        bubble.arrowView.setVisibility(VISIBLE);
        if (!StickerLayout.dragging) {
            bubble.trackCheckBox.setVisibility(VISIBLE);
        }
        bubble.rotateIcon.setVisibility(VISIBLE);
    }
}
