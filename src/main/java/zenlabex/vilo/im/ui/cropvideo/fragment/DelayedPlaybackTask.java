/*
 * Runs 300 ms after the player is prepared. It parks at the crop start with state 1 while
 * exporting, and otherwise starts playback with state 4.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class DelayedPlaybackTask implements Runnable {
    final CropVideoFragment fragment;

    DelayedPlaybackTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isExporting) {
            this.fragment.applyState(1);
        } else {
            this.fragment.applyState(4);
        }
    }
}
