/*
 * Runs two seconds after a playback error. It stops thumbnail loading through the presenter and
 * leaves the screen.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class VideoErrorExitTask implements Runnable {
    final VideoErrorListener listener;

    VideoErrorExitTask(VideoErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.controller.cancelThumbnails();
        this.listener.fragment.goBack();
    }
}
