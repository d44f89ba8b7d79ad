/*
 * Runnable posted by ThreadedDownloadObserver.onComplete; when run it calls onComplete with the
 * task on each listener in DownloadManager.listeners.
 */
package caldaren.vilo.im.tietiedatamodule.download;

class StartNotifyTask implements Runnable {
    final ThreadedDownloadObserver owner;
    final DownloadTask task;
    StartNotifyTask(ThreadedDownloadObserver threadedDownloadObserver, DownloadTask info) {
        owner = threadedDownloadObserver;
        task = info;
    }

    @Override
    public void run() {
        for(TieDownloadListener listener: DownloadManager.listeners){
            listener.onComplete(task);
        }
    }
}
