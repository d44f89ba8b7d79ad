package zenlabex.vilo.im.ui.cropvideo.view;

/**
 * Scrolls the thumbnail strip back to its start after the range was reset.
 */
class ScrollResetTask implements Runnable {
    final CropVideoProgressView view;

    ScrollResetTask(CropVideoProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.thumbList != null) {
            view.thumbList.scrollToPosition(0);
        }
    }
}
