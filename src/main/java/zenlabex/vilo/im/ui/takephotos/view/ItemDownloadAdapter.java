/*
 * Forwards DownloadManager events for filter items to a single ItemDownloadListener2, passing each
 * task's item and, for pauses and errors, the task's position. register adds this adapter to
 * DownloadManager's listeners and unregister removes it.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.download.DownloadManager;
import caldaren.vilo.im.tietiedatamodule.download.DownloadTask;
import caldaren.vilo.im.tietiedatamodule.download.TieDownloadListener;
import caldaren.vilo.im.tietiedatamodule.download.TieException;

public class ItemDownloadAdapter extends TieDownloadListener {

    private ItemDownloadListener2 listener;

    public ItemDownloadAdapter(ItemDownloadListener2 listener) {
        this.listener = listener;
    }

    public void register() {
        DownloadManager.addListener(this);
    }

    public void unregister() {
        DownloadManager.removeListener(this);
    }

    @Override
    public void onComplete(DownloadTask task) {
        // A null listener makes every callback do nothing.
        if (listener != null) {
            listener.onItemCompleted(task.item);
        }
    }

    @Override
    public void onPaused(DownloadTask task) {
        if (listener != null) {
            // The names differ from the events: a pause is reported as onItemFinished, and
            // onSuccess below is reported as onItemStarted.
            listener.onItemFinished(task.item, task.position);
        }
    }

    @Override
    public void onProgress(DownloadTask task, float value) {
        if (listener != null) {
            listener.onItemProgress(task.item, value);
        }
    }

    @Override
    public void onError(DownloadTask task, TieException exception) {
        if (listener != null) {
            listener.onItemError(task.item, exception, task.position);
        }
    }

    @Override
    public void onSuccess(DownloadTask task) {
        if (listener != null) {
            listener.onItemStarted(task.item);
        }
    }

}
