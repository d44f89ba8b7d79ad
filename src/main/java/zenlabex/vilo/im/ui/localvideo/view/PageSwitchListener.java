/*
 * Receives the chosen tab, 0 for video and 1 for photo.
 */
package zenlabex.vilo.im.ui.localvideo.view;

public interface PageSwitchListener {
    void onTypeSelected(int type);
}
