/*
 * Listener that moves each callback onto BackgroundExecutor: ProgressNotifier2 and ErrorNotifier2
 * fan progress and failure out to the registered listeners, and success is handed to
 * ListenerNotifyTask.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import re.vilo.framework.utils.executor.BackgroundExecutor;

final class UiDispatchDownloadListener extends TieDownloadListener2 {

    @Override
    public void onProgress(DownloadTask task, float progress) {
        BackgroundExecutor.execute(new ProgressNotifier2(this, progress, task));
    }

    @Override
    public void onFailure(DownloadTask task, TieException e) {
        BackgroundExecutor.execute(new ErrorNotifier2(this, task, e));
    }

    @Override
    public void onSuccess(DownloadTask task) {
        BackgroundExecutor.execute(new ListenerNotifyTask(this, task));
    }
}
