/*
 * Passes the whole list of thumbnail paths to the progress view, the same list onImagesReady
 * received, and does nothing when progressView is null.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import java.util.ArrayList;

class ThumbnailListUpdateTask implements Runnable {
    final CropVideoFragment fragment;
    final ArrayList list;

    ThumbnailListUpdateTask(CropVideoFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.fragment.progressView != null) {
            this.fragment.progressView.setThumbnails(this.list);
        }
    }
}
