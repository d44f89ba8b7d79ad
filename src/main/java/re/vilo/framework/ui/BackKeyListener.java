/*
 * Callback for key presses; onKey returns true when the key was handled.
 */
package re.vilo.framework.ui;

public interface BackKeyListener {

	boolean onKey(int keyCode);
}
