/*
 * Runs after a range drag ends. It forces a seek to the crop end, then plays through state 4.
 * State 4 rewinds to startTime first when currentPosition is near the crop end.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class SeekEndTask implements Runnable {
    final CropVideoFragment fragment;

    SeekEndTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        float seek = this.fragment.startTime + this.fragment.selectionLength;
        // Example: totalDuration 10000 with an end at 12000 seeks to 9960.
        if (seek > this.fragment.totalDuration - 40) {
            seek = this.fragment.totalDuration - 40;
        }
        if (this.fragment.checkSeekThrottle(true)) {
            this.fragment.videoView.seekTo((int) seek);
        }
        this.fragment.applyState(4);
    }
}
