/*
 * Base download listener that turns library callbacks into item state changes and three abstract
 * callbacks. A completed file is unzipped and its status stored, and the item may join the filter
 * list or a group before onSuccess runs. A failed file may be retried through a switched CDN URL
 * before status 2 and onFailure with code 5 are reported. Every handler acts only when the task's
 * tag is a DownloadTask. Status 1 means downloaded and unzipped, 2 means failed, and
 * TieDownloadManager writes 3 when a download starts.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import android.text.TextUtils;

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
import re.vilo.framework.utils.NetworkUtils;
import re.vilo.framework.utils.ZipExtractor;

public abstract class TieDownloadListener2 extends FileDownloadListener {

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Object userObj = task.getTag();
        if (userObj instanceof DownloadTask) {
            // Float division gives the fraction done, e.g. 512 of 2048 bytes gives 0.25; a
            // totalBytes of 0 yields NaN or Infinity rather than an exception.
            float progress = soFarBytes / (1.0f * totalBytes);
            onProgress((DownloadTask) task.getTag(), progress);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        if (task.getTag() instanceof DownloadTask) {
            DownloadTask downloadTask = (DownloadTask) task.getTag();
            Logger2.debug("TieDownloadListener", "下载成功 :" + downloadTask.item.toShortString());
            // Status 1 is written only after the unzip succeeds. If the unzip fails, status 2 is
            // written and failure code 6 is reported.
            if (unzipItem(downloadTask.item)) {
                updateDownloadStatus(downloadTask.item, 1);
                // Items in a group of type 4 that TieDataStore accepts as valid are added to the
                // filter list.
                TietieGroup group = TieDataStore.getInstance().getGroup(downloadTask.item.getGroup_id());
                if (group != null && group.getGroup_type() == 4 && TieDataStore.isItemValid(downloadTask.item)) {
                    TieDataStore.getInstance().addFilter(downloadTask.item);
                    Logger2.info("TieTieTaskManager", "send event tietie download");
                }
                // Items from a group that is not auto-downloaded are linked to that group and
                // saved after the download.
                if (downloadTask.group != null && !downloadTask.group.isAutoDownload()) {
                    attachToGroup(downloadTask.item, downloadTask.group);
                }
                onSuccess((DownloadTask) task.getTag());
                // The URL is reported to the CDN proxy as a success only after the item was
                // unzipped.
                KernelJni.getInstance().setProxyCdnUpdateDownloadStatus(task.getUrl(), true);
            } else {
                updateDownloadStatus(downloadTask.item, 2);
                onFailure(downloadTask, new TieException(6, "解压失败"));
            }
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Object userObj = task.getTag();
        if (userObj instanceof DownloadTask) {
            Logger2.debug("TieDownloadListener", "paused:" + ((DownloadTask) task.getTag()).item.toShortString());
        }
    }

    @Override
    protected void  error(BaseDownloadTask task, Throwable e) {
        Object userObj = task.getTag();
        if (userObj instanceof DownloadTask) {
            DownloadTask downloadTask = ((DownloadTask) task.getTag());
            Logger2.debug("TieDownloadListener", "error :" + downloadTask.item.toShortString() + "::" + e.toString());

            String oldUrl = task.getUrl();
            // The failing URL is reported to the CDN proxy before a replacement is requested.
            KernelJni.getInstance().setProxyCdnUpdateDownloadStatus(oldUrl, false);


            // switch to another CDN url only on the first failure
            final String newUrl;
            // sourceType counts failures on this DownloadTask. A switched URL is requested only
            // while the incremented count is at most 1; later failures reuse the old URL, which
            // makes the retry check below fail.
            if (++downloadTask.sourceType <= 1) {
                newUrl = KernelJni.getInstance().getProxyCdnSwitchURL(oldUrl);
            } else {
                newUrl = oldUrl;
            }

            Logger2.debug("TieDownloadListener", "old:" + oldUrl + ":new:" + newUrl);


            if (!TextUtils.isEmpty(oldUrl) && !TextUtils.isEmpty(newUrl) && !oldUrl.equalsIgnoreCase(newUrl) && NetworkUtils.isNetworkAvailable()) {
                Logger2.debug("TieDownloadListener", "error: 重新下载:" + downloadTask.item.toShortString());
                // The retry reuses the path, tag and listener, so its outcome comes back to these
                // same handlers.
                DownloadHelper.startDownload(newUrl, task.getPath(), task.getTag(), task.getListener());
            } else {
                Logger2.debug("TieDownloadListener", "error: 返回下载失败:" + downloadTask.item.toShortString());
                // Reached when a URL is empty, no different URL was found or the network is down;
                // the error is then reported with code 5.
                updateDownloadStatus(((DownloadTask)task.getTag()).item, 2);
                onFailure((DownloadTask) task.getTag(), new TieException(5, e.getMessage()));
            }
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        if (task.getTag() instanceof DownloadTask) {
            Logger2.debug("TieDownloadListener", "warn:" + ((DownloadTask) task.getTag()).item.toShortString());
        }
    }

    public abstract void onSuccess(DownloadTask task);

    public abstract void onProgress(DownloadTask task, float progress);

    public abstract void onFailure(DownloadTask task, TieException e);




    /**
     * Extracts the downloaded zip into the item's version directory, trying up to 5 times, and
     * returns whether any attempt succeeded.
     */
    private static boolean unzipItem(TieTieItem2 item) {
        File path = new File(TietieFileSystem.getItemDir(item.getItem_id(), item.getItem_version()));
        if (!path.exists()) {
            path.mkdirs();
        }

        int flag = 0;

        File zipFile = new File(TietieFileSystem.getZipPath(item.getItemUrl()));

        while (flag < 5) {
            try {
                ZipExtractor.unzip(zipFile.toString(), path.getAbsolutePath());
                break;
            } catch (Exception e) {
                Logger2.error("TieDownloadListener", "[item]:" + item.getItem_id() + ":解压失败：" + flag + "次");
                e.printStackTrace();
                // Partial output is removed after each failed attempt.
                FileUtils.delete(path.getAbsoluteFile());
                flag++;
            }
        }

        // After 5 failed attempts the zip itself is deleted as well.
        if (flag >= 5) {
            FileUtils.delete(zipFile);
        }

        return flag < 5 ? true : false;
    }



    /**
     * Sets the item's group type, registers it in the item pool and under the group's id list,
     * then persists it.
     */
    public static void attachToGroup(TieTieItem2 item, TietieGroup group) {
        item.setGroupType(group.getGroup_type());
        TieDataStore.getInstance().getItemPool().putItem(item);
        TieDataStore.getInstance().putGroupItemId(group, item.getItem_id());
        TieTieTaskManager.saveItem(item);
    }


    public static void updateDownloadStatus(TieTieItem2 item, int status) {
        TietieItemStatus itemDb = item.getTietieItemStatus();
        itemDb.mDownStatus = status;
        // Status 1 also marks the asset as saved; other statuses only change mDownStatus before
        // the record is stored.
        switch (status) {
            case 1:
                itemDb.isSaveAsset = 1;
                break;
        }
        TieTieTaskManager.saveItemStatus(itemDb);
    }
}
