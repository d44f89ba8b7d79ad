/*
 * Finish listener for the group queue, called once per task whatever its outcome. Each finished
 * tag is appended to completedTasks. Completion of the group's last task triggers saving and
 * onComplete. An error, warn or pause notifies listeners and clears isRunning.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

import re.vilo.framework.log.Logger2;

final class GroupTaskListener implements BaseDownloadTask.FinishListener {
    private static final String TAG = "TieTieDownloadManager";

    @Override
    public void over(BaseDownloadTask task) {
        DownloadTask t = (DownloadTask) task.getTag();
        GroupDownloadManager.completedTasks.add(t);
        Logger2.debug("GroupDownload", "shopshop 整组滤镜包下载完成:" + task.getId() + "::" + t.attemptCount + "/" + t.stateCode + ":status:" + task.getStatus());

        // -3 is FileDownloader's completed status; a completed task that is not the last returns
        // without clearing isRunning.
        if (task.getStatus() == -3) {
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
        // -1 is error and -4 is warn; both are reported as error code 4.
        if (task.getStatus() == -1
                || task.getStatus() == -4) {
            for (GroupDownloadListener listener : GroupDownloadManager.listeners) {
                listener.onError(t, new TieException(4, "下载失败"));
            }
        } else if (task.getStatus() == -2) {
            for (GroupDownloadListener listener : GroupDownloadManager.listeners) {
                listener.onPaused(t);
            }
        }

        // Reached for every non-completed status, including any not matched above.
        GroupDownloadManager.isRunning = false;
        Logger2.info(TAG, "shopshop task.getStatus()=" + task.getStatus() + " and return");
    }
}
