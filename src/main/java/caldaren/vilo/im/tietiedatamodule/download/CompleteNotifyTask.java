/*
 * Runnable that ThreadedDownloadObserver.onSuccess posts to BackgroundExecutor; when run it calls
 * onSuccess with the task on every listener registered in DownloadManager.listeners.
 */
package caldaren.vilo.im.tietiedatamodule.download;

class CompleteNotifyTask implements Runnable {

    final ThreadedDownloadObserver owner;

    final DownloadTask task;

    CompleteNotifyTask(ThreadedDownloadObserver threadedDownloadObserver, DownloadTask info) {
        owner = threadedDownloadObserver;
        task = info;
    }

    @Override
    public void run() {
        for (TieDownloadListener listener : DownloadManager.listeners) {
            listener.onSuccess(task);
        }
    }
}
