/*
 * FileDownloader callback that relays pending, progress, completion and error events to each
 * DownloadListener in DownloadHelper.listeners, passing the library's task and byte counts through
 * unchanged. Pending, completion and errors are logged with the task id; pause is ignored and
 * warnings are only logged, so listeners never hear of either.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import re.vilo.framework.log.Logger2;

final class FileDownloadLogic extends FileDownloadListener {
  @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        Logger2.debug("FileDownloadLogic","pending:" + task.getId());
        for (DownloadListener listener : DownloadHelper.listeners) {
            listener.onPending(task, soFarBytes, totalBytes);
        }


    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        // Unlike the other relays, progress is forwarded without logging.
        for (DownloadListener listener : DownloadHelper.listeners) {            listener.onProgress(task,soFarBytes,totalBytes);
        }

    }

    @Override
    protected void completed(BaseDownloadTask task) {
        Logger2.debug("FileDownloadLogic","completed:" + task.getId());
        for (DownloadListener listener : DownloadHelper.listeners) {
            listener.onCompleted(task);
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // The error is logged before any listener runs, so it is recorded even if a listener
        // throws.
        Logger2.error("FileDownloadLogic",task.getId() + ":error:" + e);
        for (DownloadListener listener : DownloadHelper.listeners) {
            listener.onError(task, e);
        }

    }

    @Override
    protected void warn(BaseDownloadTask task) {
        Logger2.warning("FileDownloadLogic","warn:" + task.toString());
    }
}
