/*
 * Callback that receives the new position when a page changes.
 */
package zenlabex.vilo.im.ui.takephotos.view;

public interface PositionCallback {
    void onPageChanged(int newPosition);
}
