/*
 * TimerTask scheduled every 20 ms by startTimer. It does nothing on the timer thread itself and
 * only posts a PlaybackTickTask to BackgroundExecutor.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import java.util.TimerTask;

import re.vilo.framework.utils.thread.BackgroundExecutor;

class PlaybackTimerTask extends TimerTask {
    final CropVideoFragment fragment;

    PlaybackTimerTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BackgroundExecutor.execute(new PlaybackTickTask(this));
    }
}
