/*
 * Callback with no arguments and no result, used to signal that an action happened.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

public interface OnActionListener {

    void onAction();
}
