/*
 * Runs when the player reports it is prepared: it sets the controller state to 2, replays a seek
 * requested earlier, starts playback if a start was requested, and then notifies the controller's
 * onPreparedListener.
 */
package caldaren.vilo.im.videoplayermodule;

import re.vilo.framework.log.Logger2;

class PreparedHandler
        implements OnPreparedListener
{
    final VideoPlayerController controller;

    PreparedHandler(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(YuvFilePlayer player) {
        Logger2.info("VideoPlayerController", "onPrepared");
        controller.currentState = 2;

        int seekToPosition = controller.seekTarget;
        // With the state now at 2, seekTo forwards to the player. Because seekTo also sets
        // targetState to 4, a pending seek changes what the start check below sees.
        if (seekToPosition != 0) {
            controller.seekTo(seekToPosition);
        }

        // Both branches start the player when targetState is 3; they differ only in their log
        // text.
        if ((controller.videoWidth == 0) || (controller.videoHeight == 0))
        {
            Logger2.warning("VideoPlayerController", "onPrepared2 , mTargetState: " + controller.targetState);
            if (controller.targetState == 3) {
                controller.yuvPlayer.start();
            }
        }
        else {
            Logger2.warning("VideoPlayerController", "onPrepared1 , mTargetState: " + controller.targetState);
            if (controller.targetState == 3) {
                controller.yuvPlayer.start();
            }
        }

        if (controller.onPreparedListener != null)
            controller.onPreparedListener.onPrepared(controller.yuvPlayer);
    }
}
