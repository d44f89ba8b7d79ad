/*
 * Callback notified with the player once it has been prepared for playback.
 */
package caldaren.vilo.im.videoplayermodule;

public abstract interface OnPreparedListener
{
	public abstract void onPrepared(YuvFilePlayer player);
}
