/*
 * Base FileDownloader listener for single-item downloads that installs each archive as soon as its
 * download completes. Callbacks act only on tasks tagged with a DownloadTask. On completion it
 * unzips the archive, records status, registers filters and group membership, then calls onSuccess
 * and reports the URL to the native kernel. If unzipping fails it reports error 6 instead. On
 * error it retries through DownloadHelper while the network is up, using the tag's sourceType as a
 * failure counter, and otherwise reports error 4.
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
import re.vilo.framework.utils.NetworkUtils;
import re.vilo.framework.utils.ZipExtractor;

public abstract class TieDownloadListener extends FileDownloadListener {

    private static final String TAG = "TieDownloadListener";

    @Override
    protected void pending(BaseDownloadTask task, int soFar, int total) {


    }

    @Override
    protected void progress(BaseDownloadTask task, int soFar, int total) {
        if (task.getTag() instanceof DownloadTask) {
            DownloadTask download = (DownloadTask) task.getTag();
            // Any progress resets the failure counter, so only errors with no progress between
            // them count toward the five-attempt limit.
            download.sourceType = 0;
            // e.g. 300 of 1200 bytes gives 0.25; the float factor avoids int division.
            float progress = soFar * 1.0f / total;
            Logger2.debug(TAG, "progress :" + download.item.toShortString() + "::" + progress);
            onProgress((DownloadTask) task.getTag(), progress);

        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        if (task.getTag() instanceof DownloadTask) {
            DownloadTask download = (DownloadTask) task.getTag();
            Logger2.debug(TAG, "下载成功 :" + download.item.getItem_id());
            // Install runs inside the completion callback before onSuccess, so by then the files
            // are extracted and the status saved.
            boolean unzipStatus = unzip(download.item);
            if (unzipStatus) {
                Logger2.debug(TAG,"devkt ---completed--unzip_ok---"+unzipStatus);
                updateItemStatus(download.item, 1);
                TietieGroup group = TieDataStore.getInstance().getGroup(download.item.getGroup_id());
                // Type-4 group items are added as filters only if TieDataStore considers them
                // valid.
                if (group != null && group.getGroup_type() == 4
                        && TieDataStore.isItemValid(download.item)) {
                    TieDataStore.getInstance().addFilter(download.item);
                }
                // Persisted to the group only when a group is attached and it is not
                // auto-download.
                if (download.group != null) {
                    if (!download.group.isAutoDownload()) {
                        saveItem(download.item, download.group);
                    }
                }
                onSuccess((DownloadTask) task.getTag());

                // The kernel is told of success with the URL the task downloaded from.
                KernelJni.getInstance().setProxyCdnUpdateDownloadStatus(task.getUrl(),true);
            }else {
                Logger2.debug(TAG,"devkt unzip_ofail-----"+unzipStatus);
                // Error code 6 separates a bad archive from a download failure, which uses code 4.
                updateItemStatus(download.item, 2);
                onError(download,new TieException(6,"解压失败"));
            }
        }
    }


    @Override
    protected void paused(BaseDownloadTask task, int soFar, int total) {
        if (task.getTag() instanceof DownloadTask) {
            Logger2.debug(TAG, "paused:" + ((DownloadTask) task.getTag()).item.toShortString());

        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        if (task.getTag() instanceof DownloadTask) {
            DownloadTask download = (DownloadTask) task.getTag();
            String s = e.toString();
            Logger2.debug(TAG, "devkt error :" + download.item.getItem_id() +"::"+ s+ "");
            // Retries only while a network is available; otherwise status 2 and error 4 are
            // reported at once.
            if (NetworkUtils.isNetworkAvailable()) {
                Logger2.debug(TAG,"devkt error: 重新下载:-網絡可用："+NetworkUtils.isNetworkAvailable()+download.item.getItem_id()+"---"+e.toString());
                updateItemStatus(download.item, 2);
                // Example: errors with no progress between them raise sourceType to 1 through 4,
                // each restarting the download; the fifth makes it 5 and reports error 4 instead.
                download.sourceType++;
                // give up after five failed attempts, otherwise download again
                if (download.sourceType>=5){
                    onError((DownloadTask) task.getTag(), new TieException(4, e.getMessage()));
                }else {
                    // Restarts with the same URL, path, tag and listener, so this callback also
                    // handles the retry's outcome and the counter carries over on the tag.
                    DownloadHelper.startDownload(task.getUrl(), task.getPath(), task.getTag(), task.getListener());
                }
            } else {
                Logger2.debug(TAG,"devkt error: 返回下载失败:---網絡可用："+NetworkUtils.isNetworkAvailable()+"---"+download.item.toShortString());
                updateItemStatus(download.item, 2);
                onError((DownloadTask) task.getTag(), new TieException(4, e.getMessage()));
            }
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

    public abstract void onSuccess(DownloadTask task);

    public abstract void onComplete(DownloadTask task);


    /**
     * Extracts the zip into the item's versioned directory with up to five tries, deleting the
     * directory after each failure; the zip is deleted afterwards either way. Returns false only
     * when all five tries threw.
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
        FileUtils.deleteFile(zip);
        status = failCount<5;
        return status;
    }


    /**
     * Saves err as the download status; 1 also sets isSaveAsset, while 3 and other codes such as 2
     * are stored as given.
     */
    public static void updateItemStatus(TieTieItem2 item, int err) {
        TietieItemStatus tietieItemStatus = item.getTietieItemStatus();
        tietieItemStatus.mDownStatus = err;
        switch (err) {
            case 3:
                tietieItemStatus.mDownStatus = 3;
                break;
            case 1:
                tietieItemStatus.isSaveAsset = 1;
                tietieItemStatus.mDownStatus = 1;
                break;
        }
        TieTieTaskManager.saveItemStatus(tietieItemStatus);
    }

    /**
     * Stamps the group type on the item, then updates the in-memory pool, group membership and
     * stored item, in that order.
     */
    public static void saveItem(TieTieItem2 item, TietieGroup group) {
        item.setGroupType(group.getGroup_type());
        TieDataStore.getInstance().getItemPool().updateItem(item);
        TieDataStore.getInstance().putGroupItemId(group, item.getItem_id());
        TieTieTaskManager.saveItem(item);
    }
}
