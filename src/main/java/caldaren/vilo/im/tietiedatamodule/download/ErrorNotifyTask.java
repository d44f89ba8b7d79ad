/*
 * Runnable posted by ThreadedDownloadObserver.onError; when run on the background executor it
 * passes the task and its TieException to onError of every listener in DownloadManager.listeners.
 */
package caldaren.vilo.im.tietiedatamodule.download;

class ErrorNotifyTask implements Runnable {
    final ThreadedDownloadObserver owner;
    final DownloadTask task;
    final TieException error;

    ErrorNotifyTask(ThreadedDownloadObserver threadedDownloadObserver, DownloadTask info, TieException e) {
        owner = threadedDownloadObserver;
        task = info;
        error = e;
    }

    @Override
    public void run() {
        for (TieDownloadListener listener : DownloadManager.listeners) {
            listener.onError(task, error);
        }
    }
}
