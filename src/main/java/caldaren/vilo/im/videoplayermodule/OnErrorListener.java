/*
 * Callback notified with the player when playback reports an error.
 */
package caldaren.vilo.im.videoplayermodule;

public abstract interface OnErrorListener
{
	public abstract void onError(YuvFilePlayer player);
}
