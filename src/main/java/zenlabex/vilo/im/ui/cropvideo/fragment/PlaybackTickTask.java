/*
 * One 20 ms playback tick. It moves the cursor to currentPosition while that is more than 20 ms
 * before the crop end, and otherwise loops back through state 6. For example, start 1000 and
 * length 3000 loop once the position reaches 3980.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class PlaybackTickTask implements Runnable {
    final PlaybackTimerTask timerTask;

    PlaybackTickTask(PlaybackTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (this.timerTask.fragment.videoView != null) {
            float pos = this.timerTask.fragment.currentPosition;
            if (pos < this.timerTask.fragment.startTime + this.timerTask.fragment.selectionLength - 20) {
                this.timerTask.fragment.progressView.updateCursor(pos);
            } else {
                // 到达裁剪终点，从起始点重新播放
                this.timerTask.fragment.applyState(6);
            }

            // The step is added after a loop as well, so the next tick starts at startTime plus
            // 20.
            this.timerTask.fragment.currentPosition += 20;
        }
    }
}
