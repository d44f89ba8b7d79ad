/*
 * Runnable posted by StickerFrameAnimator.postBitmap that calls showFrame with the frame index it
 * was created for.
 */
package caldaren.vilo.im.editmodule.sticker;

class FrameApplyTask implements Runnable {

    private final StickerFrameAnimator owner;
    private final int index;

    FrameApplyTask(StickerFrameAnimator stickerAnimator, int index) {
        this.owner = stickerAnimator;
        this.index = index;
    }

    @Override
    public void run() {
        owner.showFrame(index);
    }
}
