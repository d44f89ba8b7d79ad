/*
 * Completes AdDownloadListener by wrapping each completion or error in a CompletionNotifier or
 * ErrorNotifier and posting it through BackgroundExecutor, instead of calling the callbacks
 * directly.
 */
package zenlabex.vilo.im.logic.startguide;

import caldaren.vilo.im.tietiedatamodule.download.TieException;

import re.vilo.framework.utils.thread.BackgroundExecutor;

final class MainThreadDownloadListener extends AdDownloadListener {
    @Override
    public void notifyError(TieException error) {
        BackgroundExecutor.post(
                new ErrorNotifier(this, error)
        );
    }

    @Override
    public void notifyCompleted(ADModel model) {
        BackgroundExecutor.post(
                new CompletionNotifier(this, model)
        );
    }
}
