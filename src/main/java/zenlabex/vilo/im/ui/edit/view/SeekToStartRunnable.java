/*
 * Seeks the container's video player to time zero, reaching it through the ready listener that
 * scheduled this task.
 */
package zenlabex.vilo.im.ui.edit.view;

class SeekToStartRunnable implements Runnable {

    final ReadyListener readyListener;

    SeekToStartRunnable(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void run() {
        readyListener.container.videoPlayer.seekTo(0);
    }
}
