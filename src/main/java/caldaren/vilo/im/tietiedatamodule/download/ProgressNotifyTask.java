/*
 * Runnable posted by ThreadedDownloadObserver.onProgress that reports a progress value to each
 * listener in DownloadManager.listeners.
 */
package caldaren.vilo.im.tietiedatamodule.download;

class ProgressNotifyTask implements Runnable {
    final ThreadedDownloadObserver owner;
    final DownloadTask task;
    final float progress;

    ProgressNotifyTask(ThreadedDownloadObserver threadedDownloadObserver, float downloadProgress, DownloadTask info) {
        owner = threadedDownloadObserver;
        progress = downloadProgress;
        task = info;
    }

    @Override
    public void run() {
        for (TieDownloadListener listener : DownloadManager.listeners) {
            // Values below 0.02 are raised to it, e.g. 0.0 is reported as 0.02.
            listener.onProgress(task, progress<0.02f?0.02f:progress);
        }
    }
}
