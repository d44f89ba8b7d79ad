/*
 * Moves download callbacks off the caller's thread: each override logs, wraps the task in the
 * matching notify Runnable and hands it to BackgroundExecutor, which then calls the same-named
 * method on every listener in DownloadManager.listeners. DownloadManager uses one instance both as
 * its dispatcher and as FileDownloader's listener. Because posting is asynchronous, listeners may
 * run after the caller returns, and their order across callbacks depends on the executor.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.thread.BackgroundExecutor;

final class ThreadedDownloadObserver extends TieDownloadListener {

    @Override
    public void onPaused(DownloadTask info) {
        Logger2.debug("TietieDownload","yocn startJustForStatistics----" + info.item.toShortString());
        PrepareNotifyTask task = new PrepareNotifyTask(this, info);
        BackgroundExecutor.execute(task);
    }

    @Override
    public void onComplete(DownloadTask info) {
        Logger2.debug("TietieDownload","yocn onStart----"+ info.item.toShortString());
        StartNotifyTask task = new StartNotifyTask(this, info);
        BackgroundExecutor.execute(task);
    }

    @Override
    public void onProgress(DownloadTask info, float progress) {
        // Stored on the calling thread before posting, so the item holds the raw value while
        // listeners receive it floored at 0.02.
        info.item.getTietieItemStatus().mDownloadProgress=progress;
        Logger2.debug("TietieDownload","yocn onProgress----" + info.item.getItem_id() +"----"+ progress);
        ProgressNotifyTask task = new ProgressNotifyTask(this,progress, info);
        BackgroundExecutor.execute(task);
    }

    @Override
    public void onError(DownloadTask info, TieException e) {
        Logger2.debug("TietieDownload","yocn onError----"+ e.toString());
        ErrorNotifyTask task = new ErrorNotifyTask(this, info,e);
        BackgroundExecutor.execute(task);
    }

    @Override
    public void onSuccess(DownloadTask info) {
        Logger2.debug("TietieDownload","yocn onComplete----"+info.item.toShortString());
        CompleteNotifyTask task = new CompleteNotifyTask(this, info);
        BackgroundExecutor.execute(task);
    }
}
