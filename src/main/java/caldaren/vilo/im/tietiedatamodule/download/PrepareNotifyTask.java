/*
 * Runnable posted by ThreadedDownloadObserver.onPaused; when run it calls onPaused with the task
 * on each listener in DownloadManager.listeners.
 */
package caldaren.vilo.im.tietiedatamodule.download;

class PrepareNotifyTask implements Runnable {
    final ThreadedDownloadObserver owner;
    final DownloadTask task;
    PrepareNotifyTask(ThreadedDownloadObserver threadedDownloadObserver, DownloadTask info) {
        owner = threadedDownloadObserver;
        task = info;
    }

    @Override
    public void run() {
        for(TieDownloadListener listener: DownloadManager.listeners){
            listener.onPaused(task);
        }
    }
}
