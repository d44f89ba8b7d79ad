package caldaren.vilo.im.tietiedatamodule.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.b_2;

import re.vilo.framework.log.Logger2;

final class GroupTaskListener implements b_2 {
    private static final String TAG = "TieTieDownloadManager";

    @Override
    public void a(BaseDownloadTask task) {
        DownloadTask t = (DownloadTask) task.u();
        GroupDownloadManager.completedTasks.add(t);
        Logger2.debug("GroupDownload", "shopshop 整组滤镜包下载完成:" + task.e() + "::" + t.attemptCount + "/" + t.stateCode + ":status:" + task.r());

        if (task.r() == -3) {
            // save and notify only once the last task of the group has finished
            if (t.attemptCount == t.stateCode) {
                Logger2.info(TAG, "shopshop download complete");
                GroupDownloadManager.isRunning = false;

                GroupDownloadManager.saveCompletedItems();

                for (GroupDownloadListener listener : GroupDownloadManager.listeners) {
                    listener.onComplete(t);
                    Logger2.info("GroupDownload", "shopshop listener.onComplete");
                }
            }
            return;
        }
        if (task.r() == -1
                || task.r() == -4) {
            for (GroupDownloadListener listener : GroupDownloadManager.listeners) {
                listener.onError(t, new TieException(4, "下载失败"));
            }
        } else if (task.r() == -2) {
            for (GroupDownloadListener listener : GroupDownloadManager.listeners) {
                listener.onPaused(t);
            }
        }

        GroupDownloadManager.isRunning = false;
        Logger2.info(TAG, "shopshop task.getStatus()=" + task.r() + " and return");
    }
}
