/*
 * When the player is prepared, schedules a SeekToStartRunnable on the background executor, which
 * seeks the container's video player to time zero.
 */
package zenlabex.vilo.im.ui.edit.view;

import caldaren.vilo.im.videoplayermodule.OnPreparedListener;
import caldaren.vilo.im.videoplayermodule.YuvFilePlayer;

import re.vilo.framework.utils.thread.BackgroundExecutor;

class ReadyListener implements OnPreparedListener {

    final GpuImageContainer container;

    ReadyListener(GpuImageContainer gpuImageContainer) {
        container = gpuImageContainer;
    }

    @Override
    public void onPrepared(YuvFilePlayer yfPlayer) {
        BackgroundExecutor.execute(new SeekToStartRunnable(this));
    }
}
