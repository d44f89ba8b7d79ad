/*
 * Finish callback for each task of a serial queue, which clears the manager's running flag when
 * the last task ends.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

import re.vilo.framework.log.Logger2;

final class SerialFinishListener implements BaseDownloadTask.FinishListener {

    @Override
    public void over(BaseDownloadTask task) {
        DownloadTask dt = (DownloadTask) task.getTag();
        Logger2.debug("TietieDownload", "串行包下载完成:" + task.getId() + "::"+dt.attemptCount + "/" +dt.stateCode + ":status:" + task.getStatus());
        // attemptCount is the 1-based position and stateCode the queue size, so with 3 items only
        // the third finish matches.
        if (dt.attemptCount == dt.stateCode) {
            TieDownloadManager.running = false;
        }
    }

}
