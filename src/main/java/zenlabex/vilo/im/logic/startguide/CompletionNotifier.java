/*
 * Runnable posted by MainThreadDownloadListener that hands one completed ADModel to every callback
 * in AdDownloader.listeners, in list order, iterating a snapshot of that list.
 */
package zenlabex.vilo.im.logic.startguide;

class CompletionNotifier implements Runnable {
    final MainThreadDownloadListener listener;
    final ADModel model;

    CompletionNotifier(MainThreadDownloadListener listener,ADModel model) {
        this.listener = listener;
        this.model = model;
    }

    @Override
    public void run() {
        for (DownloadCallback callback : AdDownloader.listeners) {
            callback.onCompleted(model);
        }
    }
}
