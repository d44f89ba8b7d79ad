/*
 * Runnable that passes one task's progress to every listener registered in TieDownloadManager.
 */
package caldaren.vilo.im.tietiedatamodule.download;

class ProgressNotifier2 implements Runnable {
    final UiDispatchDownloadListener owner;
    final float progress;
    final DownloadTask task;
    ProgressNotifier2(UiDispatchDownloadListener owner, float progress, DownloadTask task) {
        this.owner = owner;
        this.progress = progress;
        this.task = task;
    }

    @Override
    public void run() {
        for (TieDownloadListener2 listener : TieDownloadManager.listeners) {
            // Values below 0.1 are raised to 0.1, so a reported 0.05 reaches listeners as 0.1,
            // while 0.6 passes unchanged.
            listener.onProgress(task, progress < 0.1f ? 0.1f : progress);
        }
    }
}
