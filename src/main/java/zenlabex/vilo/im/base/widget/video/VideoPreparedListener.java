/*
 * Reacts to the media player becoming ready by updating the shared state of the ReVideoTextureView
 * it was built with, reading and writing its fields directly. When a restart is pending or actions
 * are queued, the rest of the work goes to a background runner. Otherwise it records the video
 * size, applies a stored seek position, sizes the surface buffer and starts playback when the
 * view's targetState asks for it.
 */
package zenlabex.vilo.im.base.widget.video;

import android.media.MediaPlayer;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.concurrent.BackgroundExecutor;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final ReVideoTextureView view;

    VideoPreparedListener(ReVideoTextureView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // A restart is queued only when the queue is empty, so a pending restart never adds to
        // actions already waiting.
        if (this.view.restartPending && this.view.pendingActions.size() == 0) {
            this.view.pendingActions.add(new RestartAction(this));
        }

        // Both flags are cleared before branching, so neither the background path nor the direct
        // path sees them still set.
        this.view.preparing = false;
        this.view.restartPending = false;

        // queued actions are handled before the prepared state is applied
        if (this.view.pendingActions.size() > 0) {
            BackgroundExecutor.execute(new PendingActionsRunner(this));
        } else {
            this.view.currentState = 2;
            Logger2.verbose("ReVideoTextureView", "onPrepared1 " + mp);

            if (this.view.onPreparedListener != null) {
                this.view.onPreparedListener.onPrepared(this.view.mediaPlayer);
            }

            Logger2.verbose("ReVideoTextureView", "onPrepared2 " + mp);
            if (this.view.mediaController != null) {
                this.view.mediaController.setEnabled(true);
            }
            this.view.videoWidth = mp.getVideoWidth();
            this.view.videoHeight = mp.getVideoHeight();

            // A stored position of 0 is treated as no seek at all.
            int seekToPosition = this.view.seekWhenPrepared;
            if (seekToPosition != 0) {
                this.view.seekTo(seekToPosition);
            }
            Logger2.verbose("ReVideoTextureView", "onPrepared3 " + mp);
            // The default buffer size is set only when both dimensions are known; either way
            // playback starts when targetState is 3.
            if (this.view.videoWidth != 0 && this.view.videoHeight != 0) {
                this.view.getSurfaceTexture().setDefaultBufferSize(this.view.videoWidth, this.view.videoHeight);

                if (this.view.targetState == 3) {
                    this.view.mediaPlayer.start();
                    if (this.view.playListener != null) {
                        this.view.playListener.onPlay();
                    }
                }
            } else if (this.view.targetState == 3) {
                this.view.mediaPlayer.start();
                if (this.view.playListener != null) {
                    this.view.playListener.onPlay();
                }
            }
        }
    }
}
