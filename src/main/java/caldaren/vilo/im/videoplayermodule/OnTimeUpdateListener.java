/*
 * Callback that receives the current playback time as a double.
 */
package caldaren.vilo.im.videoplayermodule;

public interface OnTimeUpdateListener
{
    public abstract void onTimeUpdate(double time);
}
