/*
 * Runnable posted by GroupUiListener that passes one task's pause to every listener registered in
 * GroupDownloadManager, logging before each call.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import re.vilo.framework.log.Logger2;

class PauseNotifier implements Runnable {
    private static final String TAG = "TieTieDownloadManager";

    final GroupUiListener owner;
    final DownloadTask task;

    PauseNotifier(GroupUiListener owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        for (GroupDownloadListener l : GroupDownloadManager.listeners) {
            Logger2.info(TAG, "shopshop pause22233");
            l.onPaused(task);
        }
    }
}
