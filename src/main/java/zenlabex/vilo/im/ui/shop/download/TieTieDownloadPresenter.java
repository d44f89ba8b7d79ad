/*
 * Turns GroupDownloadManager events into one overall percentage and status calls on a
 * DownloadCallback. register must run before startDownload for events to arrive. Tasks whose item
 * group type is not 4 are ignored.
 */
package zenlabex.vilo.im.ui.shop.download;

import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.download.DownloadTask;
import caldaren.vilo.im.tietiedatamodule.download.GroupDownloadListener;
import caldaren.vilo.im.tietiedatamodule.download.GroupDownloadManager;
import caldaren.vilo.im.tietiedatamodule.download.TieException;
import caldaren.vilo.im.util.CommonUtil;

import java.util.List;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.NetworkUtils;

public class TieTieDownloadPresenter extends GroupDownloadListener {

    /**
     * Overall progress from 0 to 100, built in steps of 100 / itemCount.
     */
    private float progressValue = 0;

    /**
     * Item id of the last task seen in onProgress; 0 means none since the last reset.
     */
    private int lastItemId = 0;
    private int itemCount;

    private DownloadCallback callback;

    public TieTieDownloadPresenter(DownloadCallback callback) {
        this.callback = callback;
    }
    public void register() {
        GroupDownloadManager.addListener(this);
    }

    public void unregister() {
        Logger2.info("TieTieDownloadManager", "remove downloadListener");
        GroupDownloadManager.removeListener(this);
    }

    public void deleteItems(List<TieTieItem2> items) {
        if (CommonUtil.isValid((Object) items)) {
            // Calls TietieFileSystem.copyItemResFromAssets on each item in order, then reports
            // onDeleteFinished; an invalid list triggers neither.
            for (int i = 0; i < items.size(); i++) {
                TietieFileSystem.copyItemResFromAssets(items.get(i));
            }
            if (callback != null) {
                callback.onDeleteFinished();
            }
        }
    }

    public void startDownload(List<TieTieItem2> items) {
        // Without network or with a rejected list, nothing starts and the counters stay as they
        // were.
        if (NetworkUtils.isNetworkAvailable() && CommonUtil.isValid((Object) items)) {
            progressValue = 0;
            lastItemId = 0;
            if(callback != null) {
                callback.setProgress(0);
            }
            GroupDownloadManager.startGroupDownload(items);
            itemCount = items.size();
        }
    }

    public void cancelDownload() {
        GroupDownloadManager.pauseAll();
    }

    @Override
    public void onProgress(DownloadTask task, float progress) {
        // The itemCount check avoids dividing by zero before any download has started.
        if (task.item.getGroupType() != 4 || itemCount == 0) {
            return;
        }
        float delt = 100f /itemCount;
        // The step is added once per new item id, on its first progress event, so with 4 items the
        // value reads 25 as soon as the first item reports and 100 once the fourth does; the
        // per-item progress argument is only logged.
        if (lastItemId != task.item.getItem_id()) {
            progressValue += delt;
            lastItemId = task.item.getItem_id();
        }
        // Summed float steps can land slightly above 100, so the value is clamped there.
        if ((int)progressValue > 100) {
            progressValue = 100;
        }
        Logger2.info("shopshop", "delt=" + delt + "progress=" + progress + "itemProgress=" + (int) progressValue);
        if (callback != null) {
            callback.setProgress((int) progressValue);
        }
    }

    @Override
    public void onError(DownloadTask task, TieException e) {
        if (task.item.getGroupType() != 4) {
            return;
        }
        if (callback != null) {
            callback.onDownloadError();
        }
    }
    @Override
    public void onPaused(DownloadTask task) {
        if (task.item.getGroupType() != 4) {
            return;
        }
        // A pause reaches the callback as onDownloadStart.
        if (callback != null) {
            callback.onDownloadStart();
        }
    }

    @Override
    public void onComplete(DownloadTask task) {
        if (task.item.getGroupType() != 4) {
            return;
        }
        if (callback != null) {
            callback.onDownloadComplete();
            progressValue = 0;
            lastItemId = 0;
            Logger2.info("shopshop", "complete");
        }
    }
}
