package zenlabex.vilo.im.base.widget.video;

/**
 * Opens the view's current video again: queued when a new video was set while the previous one
 * was still preparing.
 */
class RestartAction implements Runnable {
    final VideoPreparedListener listener;

    RestartAction(VideoPreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.openVideo();
    }
}
