/*
 * Runnable posted by MainThreadDownloadListener that passes one TieException to every callback in
 * AdDownloader.listeners, in list order, iterating a snapshot of the copy-on-write list.
 */
package zenlabex.vilo.im.logic.startguide;

import caldaren.vilo.im.tietiedatamodule.download.TieException;

class ErrorNotifier implements Runnable {
    final MainThreadDownloadListener listener;
    final TieException error;

    ErrorNotifier(MainThreadDownloadListener listener, TieException error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        for (DownloadCallback callback : AdDownloader.listeners) {
            callback.onError(error);
        }
    }
}
