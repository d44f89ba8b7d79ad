/*
 * Marker interface with no methods, handed to the player through setPlayerListener.
 */
package caldaren.vilo.im.videoplayermodule;

public abstract interface PlayerListener
{
}
