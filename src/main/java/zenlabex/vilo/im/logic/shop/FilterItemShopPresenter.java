/*
 * Backs the shop screen for one filter group. loadItems builds a display list (shopItems) and a
 * data list (groupItems) from groupData.mItems, sorts each with its own comparator, and then
 * derives the items still to download and the asset items from groupItems. The button text and
 * click action follow groupData.payStaus. Downloads are started and cancelled through
 * TieTieDownloadPresenter, which reports back through the DownloadCallback methods at the end of
 * the class. The downloading flag ties those callbacks to the current run. Every call on view is
 * guarded, so view may be null.
 */
package zenlabex.vilo.im.logic.shop;

import android.content.Context;
import android.graphics.Color;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.googlepay.GooglePayManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.manager.TieFilterStoreManager;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zenlabex.vilo.im.logic.edit.UpdateRemindController;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.shop.download.DownloadCallback;
import zenlabex.vilo.im.ui.shop.download.TieTieDownloadPresenter;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.NetworkUtils;
import re.vilo.framework.utils.thread.task.TaskExecutor;

public class FilterItemShopPresenter implements DownloadCallback {
    FilterItemShopView view;
    private GooglePayManager payment;
    private Context context;
    private FilterGroupShopPresenter.FilterGroupData groupData;

    private List<ShopItem> shopItems; // 显示
    private List<TieTieItem2> groupItems; // 数据，与shopItems一一对应

    private TieTieDownloadPresenter downloadManager;
    /**
     * Set true only when a download is actually handed to the presenter. It is cleared by
     * cancelDownload, onDownloadComplete and onDownloadError, and by onDeleteFinished when nothing
     * is pending.
     */
    boolean downloading;

    /**
     * Stored even when the index is out of range, because selectItem assigns it before checking.
     */
    int selectedIndex = 0;

    private List<TieTieItem2> assetItems = new ArrayList<>();
    /**
     * Holds the groupItems whose mDownStatus is not 1. The list is created as an ArrayList, so the
     * casts in savePayStatus and the callbacks hold.
     */
    private List<TieTieItem2> pendingItems = new ArrayList<>(); // 需要下载的
    private List<TieTieItem2> allItems = new ArrayList<>();

    private Comparator<ShopItem> shopItemComparator = new ShopItemComparator(this);
    private Comparator<TieTieItem2> itemComparator = new TieItemComparator(this);

    public FilterItemShopPresenter(Context context, FilterItemShopView view,
            FilterGroupShopPresenter.FilterGroupData groupData) {
        this.context = context;
        this.view = view;
        this.groupData = groupData;
        downloadManager = new TieTieDownloadPresenter(this);
    }

    public void setPayment(GooglePayManager payment) {
        this.payment = payment;
    }

    /**
     * payStaus 10 gives the price, 11 the free text, 12 the get-all text, 13 the downloaded text
     * and 14 the update text. Any other code, or a null groupData, gives "".
     */
    public String getButtonText() {
        String result = "";
        if (groupData != null) {
            int stat = groupData.payStaus;
            switch (stat) {
                case 10: {
                    // 付费
                    result += groupData.payPrice;
                    break;
                }
                case 11: {
                    result += context.getResources().getString(R.string.get_it_free);
                    break;
                }
                case 12: {
                    result += context.getResources().getString(R.string.Get_it_all);
                    break;
                }
                case 13: {
                    result += context.getResources().getString(R.string.Downloaded);
                    break;
                }
                case 14:
                    result += context.getResources().getString(R.string.Update);
                    break;
            }
        }

        return result;
    }

    /**
     * Status 10 starts a purchase with the group id as the product string. Statuses 11, 12 and 14
     * start the download, and 13 or any other code does nothing.
     */
    public void onPurchaseClicked() {
        if (payment == null || groupData == null)
            return;

        int stat = groupData.payStaus;
        if (stat == 10) {
            payment.buyItem(groupData.groupID + "");
        } else if (stat == 11 || stat == 14
                || stat == 12) {
            startDownload();
        }
    }

    public void pauseDownload() {
        downloadManager.register();
    }

    public void resumeDownload() {
        downloadManager.unregister();
    }

    public void onDestroy() {
    }

    public void refreshFilterList() {
        TaskExecutor.execute(new FilterGroupRefreshTask(this), "refresh filter list in shop");
    }

    public void selectItem(int index) {
        selectedIndex = index;

        if (!CommonUtil.isValid((Object) shopItems) || index < 0 || index >= shopItems.size())
            return;

        ShopItem item = shopItems.get(index);
        if (view != null)
            view.showItem(item);
    }

    final void updateTitle() {
        if (!CommonUtil.isValid(groupData) || view == null)
            return;

        String title = groupData.groupName;
        view.showGroupName(title);
    }

    /**
     * shopItems is only set by loadItems, so that must run first.
     */
    public int getItemCount() {
        return shopItems.size();
    }

    /**
     * Both lists are replaced rather than cleared, and allItems is refilled from groupData.mItems
     * on each call. refreshPendingItems and refreshAssetItems must run after groupItems is filled,
     * because both read it.
     */
    final void loadItems() {
        shopItems = new ArrayList<>();
        groupItems = new ArrayList<>();
        allItems.clear();
        allItems.addAll(groupData.mItems);

        if (CommonUtil.isValid((Object) allItems)) {
            for (TieTieItem2 tie : allItems) {
                ShopItem item = new ShopItem();
                item.seq = tie.getItem_seq();
                item.previewImage = tie.getItemPreviewImage();
                item.cover = tie.getItemCover();
                item.name = tie.getItemName();
                // 设置颜色
                if (CommonUtil.isValid((Object) groupData.groupColor)) {
                    // The stored color has "#" put in front, so "FF8800" becomes "#FF8800".
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    item.color = Color.parseColor("#" + groupData.groupColor);
                } else {
                    item.color = Color.BLACK;
                }
                shopItems.add(item);
                groupItems.add(tie);
            }

            Collections.sort(shopItems, shopItemComparator);
            Collections.sort(groupItems, itemComparator);
        }

        if (view != null)
            view.showItems(shopItems);

        refreshPendingItems();
        refreshAssetItems();

    }

    /**
     * Shows 100 when everything is present and -1 when something is left.
     */
    final void updateDownloadState() {
        // 获取当前下载状态
        notifyProgress(getCurrentDownloadState());
    }

    // 100: 全部下载完成; -1: 仍有需要下载的条目
    private int getCurrentDownloadState() {
        // Returns 100 unless an item is missing. The loop stops at the first item whose
        // mDownStatus is not 1. When the preference flag is 1, it also stops at an item with
        // isSaveAsset 2 whose status list lacks 18. For example, items with mDownStatus 1, 0, 1
        // give -1 at the second item. An empty or null groupItems gives 100.
        int progress = 100; // 默认下载完成
        int flag = CameraStatPrefs.getInt("mark_tietie_user_new_or_update", 0);
        if (CommonUtil.isValid((Object) groupItems)) {
            for (TieTieItem2 tie : groupItems) {
                // 判断是否全部下载完成
                if (tie.getTietieItemStatus().mDownStatus != 1) {
                    progress = -1;
                    break;
                }
                if (flag == 1) {
                    if (tie.getTietieItemStatus().isSaveAsset == 2
                            && !tie.getItem_status().contains(18)) {
                        progress = -1;
                        break;
                    }
                }
            }
        }

        return progress;
    }

    private void refreshPendingItems() {
        pendingItems.clear();
        if (CommonUtil.isValid((Object) groupItems)) {
            for (TieTieItem2 tie : groupItems) {
                if (tie.getTietieItemStatus().mDownStatus != 1) {
                    pendingItems.add(tie);
                }
            }
        }
    }

    /**
     * Gives every item the same queue number. If no item has a number above 0, all get the current
     * time. Otherwise all get the highest existing one, so numbers 0, 500 and 300 all become 500
     * and the group keeps its earlier place.
     */
    private void assignDownloadSeq() {
        // 初始化排队序列号
        long maxSeq = 0;
        for (int i = 0; i < groupItems.size(); i++) {
            if (groupItems.get(i).getTietieItemStatus().mDownLoadSeq > maxSeq) {
                maxSeq = groupItems.get(i).getTietieItemStatus().mDownLoadSeq;
            }
        }

        long seq = System.currentTimeMillis();
        if (maxSeq == 0) {
            for (int i = 0; i < groupItems.size(); i++) {
                groupItems.get(i).getTietieItemStatus().mDownLoadSeq = seq;
            }
        } else {
            for (int i = 0; i < groupItems.size(); i++) {
                groupItems.get(i).getTietieItemStatus().mDownLoadSeq = maxSeq;
            }
        }
    }

    /**
     * Only filled when the preference flag is 1, with the same condition that
     * getCurrentDownloadState uses.
     */
    private void refreshAssetItems() {
        assetItems.clear();
        int flag = CameraStatPrefs.getInt("mark_tietie_user_new_or_update", 0);
        if (CommonUtil.isValid((Object) groupItems)) {
            // 判断组内成员是否资产贴贴
            if (flag == 1) {
                for (TieTieItem2 tie : groupItems) {
                    if (tie.getTietieItemStatus().isSaveAsset == 2
                            && !tie.getItem_status().contains(18)) {
                        assetItems.add(tie);
                    }
                }
            }
        }
    }

    /**
     * Changes the status in memory and stores the group together with the pending items.
     */
    public void savePayStatus(int status) {
        groupData.payStaus = status;
        TieFilterStoreManager.getInstance().updateFilterTietie(groupData.mTieGroup,
                (ArrayList<TieTieItem2>) pendingItems);
    }

    public void startDownload() {
        Logger2.info("shopshop", "isDownloading=" + downloading
                + "getCurrentDownloadState()=" + getCurrentDownloadState());

        // Acts only when no download runs and something is missing. The asset items are deleted
        // first. When pendingItems is empty no download starts, and onDeleteFinished reports 100
        // only in that case.
        if (!downloading && getCurrentDownloadState() < 100) {
            // Statistics event carrying the group id as a key/value pair.
            YoYoAgent.sendEventWithPairs(21824, "group", groupData.groupID + "");

            downloadManager.deleteItems(assetItems);

            if (CommonUtil.isValid((Object) pendingItems)) {
                // Without a network the flag stays false, so a later call can retry.
                if (!NetworkUtils.isConnected()) {
                    if (view != null)
                        view.onNoNetwork();
                } else {
                    downloading = true;
                    assignDownloadSeq(); // 给每个item分配队列位置序号
                    downloadManager.startDownload(pendingItems);
                }
            }
        } else if (getCurrentDownloadState() >= 100) {
            // Reached when a download is already running or nothing is missing. Only the second
            // case reports 100, and a running download with items left changes nothing.
            notifyProgress(100);
        }
    }

    public void cancelDownload() {
        // 取消下载
        Logger2.info("shopshop", "cancel download");

        downloadManager.cancelDownload();
        downloading = false;
    }

    private void notifyProgress(int progress) {
        if (view != null)
            view.showProgress(progress);
    }

    @Override
    public void setProgress(int progress) {
        // Progress that arrives while downloading is false, for example after cancelDownload, is
        // dropped.
        if (downloading) {
            notifyProgress(progress);
        }
    }

    @Override
    public void onDownloadComplete() {
        // The pending items' asset flag and queue number are logged before the group is marked
        // downloaded (13) and stored. The group is also registered with UpdateRemindController
        // before 100 is shown.
        for (int i = 0; i < pendingItems.size(); i++) {
            Logger2.verbose("tie",
                    " isaset: " + pendingItems.get(i).getTietieItemStatus().isSaveAsset + "timeseq=" +
                            pendingItems.get(i).getTietieItemStatus().mDownLoadSeq);
        }
        // 修改贴贴状态
        groupData.payStaus = 13;
        TieFilterStoreManager.getInstance().updateFilterTietie(groupData.mTieGroup,
                (ArrayList<TieTieItem2>) pendingItems);
        UpdateRemindController.getInstance().addUpdatedGroup(groupData.mTieGroup);
        notifyProgress(100);
        downloading = false;

    }

    @Override
    public void onDeleteFinished() {
        // Stores the group with the deleted asset items and registers it with
        // UpdateRemindController. It reports completion only when pendingItems is empty, so it
        // does not cut into a running download.
        for (int i = 0; i < assetItems.size(); i++) {
            Logger2.verbose("tie",
                    " isaset: " + assetItems.get(i).getTietieItemStatus().isSaveAsset + "timeseq=" +
                            assetItems.get(i).getTietieItemStatus().mDownLoadSeq);
        }
        // 修改贴贴状态
        TieFilterStoreManager.getInstance().updateFilterTietie(groupData.mTieGroup,
                (ArrayList<TieTieItem2>) assetItems);
        UpdateRemindController.getInstance().addUpdatedGroup(groupData.mTieGroup);
        // Completion is reported here only when no item is left to download.
        if (!CommonUtil.isValid((Object) pendingItems)) {
            notifyProgress(100);

            downloading = false;
        }
    }

    @Override
    public void onDownloadStart() {
        // The start of a download is passed to the view's onDownloadDone.
        if (view != null) {
            view.onDownloadDone();
        }
    }

    @Override
    public void onDownloadError() {
        Logger2.debugFromCaller("tmpdev onError目前是没网或者warn导致的下载中断");
        // The flag is reset, which drops late progress and allows a retry. With no network, only
        // the no-network prompt is shown. Otherwise progress -1 is reported.
        downloading = false;
        if (!NetworkUtils.isConnected()) {
            if (view != null)
                view.onNoNetwork();
        } else {
            notifyProgress(-1);
            if (view != null)
                view.onDownloadFailed();
        }
    }

}
