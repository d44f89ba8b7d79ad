/*
 * Single no-argument callback asking a listener to refresh.
 */
package zenlabex.vilo.im.ui.takephotos.view;

public interface SimpleCallback {

    void onRefresh();
}
