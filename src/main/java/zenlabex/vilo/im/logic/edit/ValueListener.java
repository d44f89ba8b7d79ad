/*
 * Callback that receives progress as a single double rate.
 */
package zenlabex.vilo.im.logic.edit;

public interface ValueListener {
	public void onProgress(double rate);
}
