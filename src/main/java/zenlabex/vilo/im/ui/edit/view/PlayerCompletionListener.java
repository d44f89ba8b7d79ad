/*
 * Listens for the YUV player's onError callback, which it logs as video completion, and acts in
 * two phases depending on container.completed. The first call sets completed, schedules the
 * loading view on a background thread unless suppressPickUp is set, pauses audio, turns rendering
 * on, seeks the video to the first shot time and reports a drag start. Every later call blocks
 * until the GL thread runs a ReleaseRunnable, then restarts audio from zero.
 */
package zenlabex.vilo.im.ui.edit.view;

import java.util.concurrent.Semaphore;

import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.videoplayermodule.OnErrorListener;
import caldaren.vilo.im.videoplayermodule.YuvFilePlayer;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.thread.BackgroundExecutor;

class PlayerCompletionListener implements OnErrorListener {

    final GpuImageContainer container;

    PlayerCompletionListener(GpuImageContainer container) {
        this.container = container;
    }

    @Override
    public void onError(YuvFilePlayer mp) {
        if (CommonUtil.isValid(this.container.videoPlayer)) {
            Logger2.info(
                    "GpuImageContainer",
                    "video completion isFirstPlay: " + !container.completed + " video isLoop: "
                            + container.videoPlayer.isRendering());
        }
        if (!container.completed) {
            container.completed = true;
            if (!container.suppressPickUp) {
                BackgroundExecutor.execute(new ResumeRunnable(this));
            }

            container.audioLogic.pause();
            if (container.videoPlayer != null) {
                container.videoPlayer.setRendering(true);
                // Requires at least one shot time; its value is multiplied by 1000 and truncated
                // for the int seek.
                container.videoPlayer.seekTo((int) (container.shotTimes[0] * 1000.0));
            }
            if (container.clipListCallback != null) {
                container.clipListCallback.onDragStart();
            }
        } else {
            // wait until the GL thread has run everything queued before this point
            final Semaphore semaphore = new Semaphore(0);
            GPUImageController.runOnGlThread(new ReleaseRunnable(this, semaphore));
            try {
                // Blocks this thread until the GL thread releases the semaphore; if interrupted,
                // it prints the stack trace and continues.
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            container.audioLogic.seekTo(0.0);
            container.audioLogic.play();
        }
    }
}
