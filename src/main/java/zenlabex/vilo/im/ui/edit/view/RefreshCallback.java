/*
 * Single hook that CallbackRunnable invokes to request a refresh.
 */
package zenlabex.vilo.im.ui.edit.view;

public interface RefreshCallback {
    void onRefresh();
}
