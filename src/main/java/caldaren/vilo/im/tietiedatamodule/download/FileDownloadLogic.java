package caldaren.vilo.im.tietiedatamodule.download;

import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.t;

import re.vilo.framework.log.Logger2;

/**
 * Fans each download callback out to DownloadHelper.listeners, in list order, on the thread the
 * callback arrives on.
 */
final class FileDownloadLogic extends t {
  @Override
    protected void a(a_2 task, int soFarBytes, int totalBytes) {

        Logger2.debug("FileDownloadLogic","pending:" + task.e());
        for (DownloadListener listener : DownloadHelper.listeners) {
            listener.onPending(task, soFarBytes, totalBytes);
        }


    }

    @Override
    protected void b(a_2 task, int soFarBytes, int totalBytes) {

        for (DownloadListener listener : DownloadHelper.listeners) {            listener.onProgress(task,soFarBytes,totalBytes);
        }

    }

    @Override
    protected void a(a_2 task) {
        Logger2.debug("FileDownloadLogic","completed:" + task.e());
        for (DownloadListener listener : DownloadHelper.listeners) {
            listener.onCompleted(task);
        }
    }

    /**
     * This callback is ignored; no listener is told.
     */
    @Override
    protected void c(a_2 task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void a(a_2 task, Throwable e) {
        Logger2.error("FileDownloadLogic",task.e() + ":error:" + e);
        for (DownloadListener listener : DownloadHelper.listeners) {
            listener.onError(task, e);
        }

    }

    /**
     * Only logged. Listeners are not notified of this one.
     */
    @Override
    protected void b(a_2 task) {
        Logger2.warning("FileDownloadLogic","warn:" + task.toString());
    }
}
