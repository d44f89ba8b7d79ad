package caldaren.vilo.im.tietiedatamodule.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.b_2;

import re.vilo.framework.log.Logger2;

final class SerialFinishListener implements b_2 {

    @Override
    public void a(BaseDownloadTask task) {
        DownloadTask dt = (DownloadTask) task.u();
        Logger2.debug("TietieDownload", "串行包下载完成:" + task.e() + "::"+dt.attemptCount + "/" +dt.stateCode + ":status:" + task.r());
        // Only the task whose position equals the batch size clears running, for example the third
        // of three.
        if (dt.attemptCount == dt.stateCode) {
            TieDownloadManager.running = false;
        }
    }

}
