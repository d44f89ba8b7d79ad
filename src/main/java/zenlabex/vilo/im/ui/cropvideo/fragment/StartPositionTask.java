/*
 * Runs after the cursor is dragged. It tells the presenter the new start, then pauses there
 * through state 3, whose own seek is limited to one per 500 ms.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class StartPositionTask implements Runnable {
    final CropVideoFragment fragment;
    final float position;

    StartPositionTask(CropVideoFragment fragment, float position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (this.fragment.controller != null) {
            this.fragment.controller.seekTo(this.position);
        }
        this.fragment.applyState(3);
    }
}
