/*
 * Handles the player's prepared callback for the view: it marks the view prepared, copies the
 * video size, replays any pending seek, starts playback if the view's target is playing, and then
 * forwards the call to the view's own prepared listener.
 */
package caldaren.vilo.im.videoplayermodule.view;

import caldaren.vilo.im.videoplayermodule.OnPreparedListener;
import caldaren.vilo.im.videoplayermodule.YuvFilePlayer;

import re.vilo.framework.log.Logger2;

class ViewPreparedListener implements OnPreparedListener {
    final ReGpuImageGLTextureView view;

    ViewPreparedListener(ReGpuImageGLTextureView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(YuvFilePlayer player) {
        Logger2.info("ReGpuImageGLTextureView_1206174426", "onPrepared");
        view.currentState = 2;
        view.videoWidth = player.getVideoWidth();
        view.videoHeight = player.getVideoHeight();

        int seekToPosition = view.seekPosition;
        // currentState is already 2 at this point, so seekTo applies the seek immediately and
        // clears seekPosition. It also sets targetState to 4, so a replayed seek stops the start
        // below.
        if (seekToPosition != 0) {
            view.seekTo(seekToPosition);
        }
        // Both branches start the player when targetState is 3. They differ only in what they log.
        if (view.videoWidth == 0 || view.videoHeight == 0) {
            Logger2.warning("ReGpuImageGLTextureView_1206174426", "onPrepared2 , mTargetState: " + view.targetState);
            if (view.targetState == 3) {
                view.player.start();
            }
        } else {
            Logger2.warning("ReGpuImageGLTextureView_1206174426", "onPrepared1 , mTargetState: " + view.targetState);
            if (view.targetState == 3) {
                view.player.start();
            }
        }

        if (view.preparedListener != null) {
            view.preparedListener.onPrepared(view.player);
        }
    }
}
