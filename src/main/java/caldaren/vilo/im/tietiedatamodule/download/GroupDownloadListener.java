/*
 * Base FileDownloader listener for group downloads, plus static helpers that install a finished
 * archive. Library callbacks act only on tasks whose tag is a DownloadTask. Progress and pause go
 * to the abstract hooks, while completion, error and warn are only logged here. saveToLocal is the
 * install path: it unzips the archive with retries, records the item's download status, and
 * registers filters and group membership. It then reports success to the native kernel.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.TieTieTaskManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.vallaria.yoyosang.common.jni.KernelJni;

import java.io.File;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.ZipExtractor;

public abstract class GroupDownloadListener extends FileDownloadListener {

    private static final String TAG = "GroupDownloadListener";

    @Override
    protected void pending(BaseDownloadTask task, int soFar, int total) {


    }

    @Override
    protected void progress(BaseDownloadTask task, int soFar, int total) {
        if (task.getTag() instanceof DownloadTask) {
            DownloadTask download = (DownloadTask) task.getTag();
            // Fraction of bytes received, e.g. 512 of 2048 gives 0.25; the 1.0f factor forces
            // float division, since int division would give 0 until the end.
            float progress = soFar * 1.0f / total;
            Logger2.debug(TAG, "progress :" + download.item.toShortString() + "::" + progress);
            onProgress((DownloadTask) task.getTag(), progress);

        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        // Only logs; group items are installed after the queue finishes, through GroupTaskListener
        // and GroupDownloadManager.saveCompletedItems.
        if (task.getTag() instanceof DownloadTask) {
            DownloadTask download = (DownloadTask) task.getTag();
            Logger2.debug(TAG, "下载成功 :" + download.item.toShortString());
        }
    }


    @Override
    protected void paused(BaseDownloadTask task, int soFar, int total) {
        if (task.getTag() instanceof DownloadTask) {
            Logger2.debug(TAG, "paused:" + ((DownloadTask) task.getTag()).item.toShortString());
            onPaused((DownloadTask) task.getTag());
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        if (task.getTag() instanceof DownloadTask) {
            Logger2.debug(TAG, "error :" + ((DownloadTask) task.getTag()).item.toShortString() + "::" + e.toString());
        }
    }


    @Override
    protected void warn(BaseDownloadTask task) {
        if (task.getTag() instanceof DownloadTask) {
            Logger2.debug(TAG, "warn:" + ((DownloadTask) task.getTag()).item.toShortString());

        }
    }

    public abstract void onProgress(DownloadTask task, float progress);

    public abstract void onPaused(DownloadTask task);

    public abstract void onError(DownloadTask task, TieException e);

    public abstract void onComplete(DownloadTask task);

    /**
     * Called for each finished task once the group is done; the BaseDownloadTask supplies the URL
     * reported to the kernel, which is the CDN-resolved URL the queue downloaded from.
     */
    public static void saveToLocal(DownloadTask downloadTask, BaseDownloadTask task) {
        Logger2.info(TAG, "开始保存到本地");
        if (unzip(downloadTask.item)) {
            updateItemStatus(downloadTask.item, 1);
            TietieGroup group = TieDataStore.getInstance().getGroup(downloadTask.item.getGroup_id());
            // Items of type-4 groups are registered as filters, but only when TieDataStore accepts
            // them as valid.
            if (group != null && group.getGroup_type() == 4
                    && TieDataStore.isItemValid(downloadTask.item)) {
                TieDataStore.getInstance().addFilter(downloadTask.item);
            }
            // Nothing is persisted when no group is attached or the group is auto-download.
            if (downloadTask.group != null) {
                if (!downloadTask.group.isAutoDownload()) {
                    saveItem(downloadTask.item, downloadTask.group);
                }
            }
            KernelJni.getInstance().setProxyCdnUpdateDownloadStatus(task.getUrl(),true);
            return;
        }
        Logger2.info(TAG, "解压失败");
        updateItemStatus(downloadTask.item, 2);
    }

    /**
     * Extracts the item's zip into its versioned item directory with up to five tries, deleting
     * the partly extracted directory after each failure. Failing twice and then succeeding leaves
     * failCount at 2 and returns true. Five failures also delete the zip and return false.
     */
    private static boolean unzip(TieTieItem2 item) {
        boolean status = false;
        File dir = new File(TietieFileSystem.getItemDir(item.getItem_id(), item.getItem_version()));
        if (!dir.exists()) dir.mkdirs();

        File zip = new File(TietieFileSystem.getZipPath(item.getItemUrl()));
        int failCount = 0;
        while (failCount<5){
            try {
                ZipExtractor.unzip(zip.toString(), dir.getAbsolutePath());
                break;
            } catch (Exception e) {
                Logger2.error(TAG,"[item]:"+item.getItem_id()+":解压失败："+failCount+"次");
                failCount++;
                e.printStackTrace();
                FileUtils.deleteFile(dir.getAbsoluteFile());
            }
        }
        if (failCount==5){
            FileUtils.deleteFile(zip);
        }
        status = failCount<5;
        return status;
    }


    /**
     * Stores err as the item's download status and saves it; 1 additionally sets isSaveAsset to 1,
     * while other codes such as 2 change only mDownStatus.
     */
    public static void updateItemStatus(TieTieItem2 item, int err) {
        TietieItemStatus tietieItemStatus = item.getTietieItemStatus();
        tietieItemStatus.mDownStatus = err;
        switch (err) {
            case 1:
                tietieItemStatus.isSaveAsset = 1;
                tietieItemStatus.mDownStatus = 1;
                break;
        }
        TieTieTaskManager.saveItemStatus(tietieItemStatus);
    }

    /**
     * Stamps the item with its group's type, updates the in-memory pool and group membership, then
     * persists the item.
     */
    public static void saveItem(TieTieItem2 item, TietieGroup group) {
        item.setGroupType(group.getGroup_type());
        TieDataStore.getInstance().getItemPool().updateItem(item);
        TieDataStore.getInstance().putGroupItemId(group, item.getItem_id());
        TieTieTaskManager.saveItem(item);
    }
}
