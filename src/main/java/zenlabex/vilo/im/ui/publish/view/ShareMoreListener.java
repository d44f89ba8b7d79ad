/*
 * Callbacks from ShareMoreView for close requests and GIF entrance clicks.
 */
package zenlabex.vilo.im.ui.publish.view;

public interface ShareMoreListener {

    void onCloseRequested();

    void onGifRequested();
}
