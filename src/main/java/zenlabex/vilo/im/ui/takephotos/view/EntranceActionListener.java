/*
 * Single-method callback for an entrance action, taking no arguments.
 */
package zenlabex.vilo.im.ui.takephotos.view;

public interface EntranceActionListener {
    void onAction();
}
