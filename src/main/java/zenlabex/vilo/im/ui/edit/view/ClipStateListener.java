/*
 * Notified when the boolean state of the item at a position changes.
 */
package zenlabex.vilo.im.ui.edit.view;

public interface ClipStateListener {

    void onItemStateChanged(int position, boolean modelState);

}
