/*
 * Runnable that delivers one download failure, with its task and error, to every listener
 * registered in TieDownloadManager.listeners when an executor runs it.
 */
package caldaren.vilo.im.tietiedatamodule.download;

class ErrorNotifier2 implements Runnable {
    final UiDispatchDownloadListener owner;
    final DownloadTask task;
    final TieException error;
    ErrorNotifier2(UiDispatchDownloadListener owner, DownloadTask task, TieException error) {
        this.owner = owner;
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        for (final TieDownloadListener2 listener : TieDownloadManager.listeners) {
            listener.onFailure(task, error);
        }
    }
}
