/*
 * Runs after the presenter reports the video as valid. It sets the path on the player, starts and
 * at once pauses it, then queues the 300 ms delayed start.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class PreparePlayerTask implements Runnable {
    final CropVideoFragment fragment;

    PreparePlayerTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.videoView != null) {
            this.fragment.videoView.setVideoPath(this.fragment.videoPath);
            this.fragment.videoView.start();
            this.fragment.videoView.pause();
            this.fragment.waitVideoStart();
        }
    }
}
