/*
 * Second half of the rewind in state 4. If no export has started by then, it starts the player
 * from the seeked start, shows the cursor and restarts the tick timer.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class ResumePlaybackTask implements Runnable {
    final CropVideoFragment fragment;

    ResumePlaybackTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.isExporting) {
            this.fragment.videoView.start();
            this.fragment.progressView.updateCursor(this.fragment.currentPosition);
            this.fragment.progressView.setCursorVisible(true);
            this.fragment.startTimer();
        }
    }
}
