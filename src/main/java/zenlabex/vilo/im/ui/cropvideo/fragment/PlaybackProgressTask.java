/*
 * Runs once the video's duration is known. It sets the progress view's maximum end, then sets the
 * crop length to the duration capped at maxDuration, and finally seeks to the crop end and plays
 * through onDragFinished.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class PlaybackProgressTask implements Runnable {
    final CropVideoFragment fragment;
    final float progress;

    PlaybackProgressTask(CropVideoFragment fragment, float progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (this.fragment.progressView != null) {
            this.fragment.progressView.setMaxEnd(this.progress);
        }
        // Example: with maxDuration 90000, a 30000 ms video gets a 30000 ms crop and a 120000 ms
        // video gets 90000.
        if (this.progress < this.fragment.maxDuration) {
            // 短视频
            this.fragment.onCropChanged(this.fragment.startTime, this.progress);
        } else {
            // 长视频
            this.fragment.onCropChanged(this.fragment.startTime, this.fragment.maxDuration);
        }

        this.fragment.onDragFinished();
    }
}
