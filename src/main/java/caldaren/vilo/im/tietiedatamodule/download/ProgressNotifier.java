/*
 * Runnable posted by GroupUiListener that sends one progress value to every registered listener.
 */
package caldaren.vilo.im.tietiedatamodule.download;

class ProgressNotifier implements Runnable {
    final GroupUiListener owner;
    final float progress;
    final DownloadTask task;

    ProgressNotifier(GroupUiListener owner, float progress, DownloadTask task) {
        this.owner = owner;
        this.progress = progress;
        this.task = task;
    }

    @Override
    public void run() {
        for (GroupDownloadListener l : GroupDownloadManager.listeners) {
            // Values under 0.1 are raised to it: 0.03 is reported as 0.1, while 0.5 passes
            // unchanged.
            l.onProgress(task, progress < 0.1f ? 0.1f : progress);
        }
    }
}
