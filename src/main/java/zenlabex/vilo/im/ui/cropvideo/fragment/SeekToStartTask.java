/*
 * Runs after a scroll ends. It forces a seek to startTime, then resumes through state 4.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class SeekToStartTask implements Runnable {
    final CropVideoFragment fragment;

    SeekToStartTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.checkSeekThrottle(true)) {
            this.fragment.videoView.seekTo((int) this.fragment.startTime);
        }
        this.fragment.applyState(4);
    }
}
