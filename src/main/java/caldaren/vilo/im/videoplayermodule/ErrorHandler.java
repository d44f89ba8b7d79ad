/*
 * Bridges the player's error callback to the controller: on error it sets both controller states
 * to 5, then forwards the player to the controller's onErrorListener if one is set.
 */
package caldaren.vilo.im.videoplayermodule;

class ErrorHandler
        implements OnErrorListener
{
    final VideoPlayerController controller;

    ErrorHandler(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(YuvFilePlayer player) {
        controller.currentState = 5;
        controller.targetState = 5;
        if (controller.onErrorListener != null)
            controller.onErrorListener.onError(player);
    }
}
