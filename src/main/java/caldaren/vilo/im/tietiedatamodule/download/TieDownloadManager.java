/*
 * Starts item downloads, either one at a time through the dispatching listener or as a sequential
 * batch. A single download stores status 3 and reports 0.1 progress before it starts. If no
 * network is available, it instead stores status 2 and fails with code 4. A batch runs under the
 * no-op listener, so only the inherited unzip and status handling happen, and the running flag
 * blocks a second batch until SerialFinishListener sees the last task finish.
 */
package caldaren.vilo.im.tietiedatamodule.download;

import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.NetworkUtils;

public class TieDownloadManager extends CdnUrlResolver {

    /**
     * Copy-on-write so notifiers can iterate while listeners are added or removed.
     */
    static List<TieDownloadListener2> listeners = new CopyOnWriteArrayList<TieDownloadListener2>();
    /**
     * Set by startSerialDownload and cleared by SerialFinishListener or when the batch is empty.
     */
    static boolean running = false;
    static TieDownloadListener2 noOpListener = new NoOpDownloadListener();
    static TieDownloadListener2 uiListener = new UiDispatchDownloadListener();

    public static void startDownload(TieTieItem2 item) {
        Logger2.debug("TietieDownload", "准备下载贴贴：" + item.toShortString());

        DownloadTask dt = new DownloadTask();
        dt.item = item;
        String pathPath = TietieFileSystem.getZipPath(item.getItemUrl());

        if (NetworkUtils.isNetworkAvailable()) {
            TieDownloadListener2.updateDownloadStatus(item, 3);
            uiListener.onProgress(dt, 0.1f);
            synchronized (uiListener) {
                DownloadHelper.startDownload(item.getItemUrl(), pathPath, dt, uiListener);
            }
        } else {
            TieDownloadListener2.updateDownloadStatus(item, 2);
            uiListener.onFailure(dt, new TieException(4, "没有网络，不能下载"));

            Logger2.debug("TietieDownload", "onError :没有网络，不能下载:" + dt.item.toShortString());
        }
    }

    public static boolean isRunning() {
        return running;
    }

    public static void startSerialDownload(List<TieTieItem2> items) {
        Logger2.debug("TietieDownload", "准备串行包下载：size:" + items.size() + ":isRunning:"+running);
        // A call made while a batch is running is dropped, not queued.
        if (running) return;
        running = true;
        FileDownloadQueueSet queSet = new FileDownloadQueueSet(noOpListener);
        queSet.addTaskFinishListener(new SerialFinishListener());
        List<BaseDownloadTask> downList = new ArrayList<BaseDownloadTask>();
        int count = items.size();
        int index = 0;
        for (TieTieItem2 item : items) {
            DownloadTask dt = new DownloadTask();
            dt.item = item;
            // stateCode holds the batch size and attemptCount the 1-based position, which
            // SerialFinishListener compares to detect the last task.
            dt.stateCode = count;
            dt.attemptCount = ++index;
            String path = TietieFileSystem.getZipPath(item.getItemUrl());
            // Batch URLs go through resolveUrl, while single downloads pass the item URL directly.
            String url = CdnUrlResolver.resolveUrl(item.getItemUrl(), false);
            BaseDownloadTask task = FileDownloader.getImpl().create(url).setTag(dt).setPath(path);
            downList.add(task);
        }
        if (downList.size() > 0) {

            queSet.disableCallbackProgressTimes();
            // Each task gets one automatic retry from the library and is fetched again even if a
            // finished file already exists.
            queSet.setAutoRetryTimes(1);
            queSet.setForceReDownload(true);

            queSet.downloadSequentially(downList);
            synchronized (noOpListener) {
                queSet.start();
            }
        } else {
            running = false; // list empty reset this flag
        }
    }

    public static void addListener(TieDownloadListener2 listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(TieDownloadListener2 listener) {
        listeners.remove(listener);
    }
}
