/*
 * A PlayerListener with no behavior that only holds the controller it was created for.
 */
package caldaren.vilo.im.videoplayermodule;

class NullPlayerListener
        implements PlayerListener
{
    final VideoPlayerController controller;

    NullPlayerListener(VideoPlayerController controller) {
        this.controller = controller;
    }
}
