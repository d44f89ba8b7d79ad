/*
 * Callback with no arguments or result that signals some work is done.
 */
package caldaren.vilo.im.videoplayermodule;

public interface VoidCallback {
    void onDone();
}
