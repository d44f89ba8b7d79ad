/*
 * Queue listener installed by GroupDownloadManager; it relays progress, errors and pauses to the
 * registered listeners on the background executor through notifier runnables. onComplete is left
 * empty, since GroupTaskListener delivers completion.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import re.vilo.framework.utils.executor.BackgroundExecutor;

final class GroupUiListener extends GroupDownloadListener {
    @Override
    public void onProgress(DownloadTask task, float progress) {
        BackgroundExecutor.execute(new ProgressNotifier(this, progress, task));
    }

    @Override
    public void onComplete(DownloadTask task) {
    }

    @Override
    public void onError(DownloadTask task, TieException e) {
        BackgroundExecutor.execute(new ErrorNotifier(this, task, e));
    }

    @Override
    public void onPaused(DownloadTask task) {
        BackgroundExecutor.execute(new PauseNotifier(this, task));
    }
}
