/*
 * Runnable holding a UiDispatchDownloadListener owner and a task; when run it calls onSuccess with
 * the task on every TieDownloadListener2 in TieDownloadManager.listeners.
 */
package caldaren.vilo.im.tietiedatamodule.download;

class ListenerNotifyTask implements Runnable {
    final UiDispatchDownloadListener owner;
    final DownloadTask info;

    ListenerNotifyTask(UiDispatchDownloadListener uiDispatchDownloadListener, DownloadTask task) {
        owner = uiDispatchDownloadListener;
        info = task;
    }

    @Override
    public void run() {
        for (TieDownloadListener2 listener : TieDownloadManager.listeners) {
            listener.onSuccess(info);
        }
    }
}
