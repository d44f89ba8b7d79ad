/*
 * Runnable that GroupUiListener posts to the background executor; it passes one task's error to
 * every listener registered in GroupDownloadManager, logging before each call.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import re.vilo.framework.log.Logger2;

class ErrorNotifier implements Runnable {
    private static final String TAG = "TieTieDownloadManager";

    final GroupUiListener owner;
    final DownloadTask task;
    final TieException error;

    ErrorNotifier(GroupUiListener owner, DownloadTask task, TieException error) {
        this.owner = owner;
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        for (GroupDownloadListener l : GroupDownloadManager.listeners) {
            Logger2.info(TAG, "shopshop error22233");
            l.onError(task, error);
        }
    }
}
