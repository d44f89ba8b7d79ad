/*
 * Builds the data behind the filter-group shop screen. Construction starts UpdateFilterGroupTask,
 * which fills the shared tieGroups and tieItems lists. refreshGroupList runs
 * RefreshFilterGroupTask, which turns store groups into FilterGroupData through buildGroupData and
 * stores the sorted result in filterGroups. Each entry's pay status combines the price provider's
 * product status with the group's download state, and purchases go through that same provider.
 * Both tasks read and write this presenter's fields directly.
 */
package zenlabex.vilo.im.logic.shop;

import android.content.Context;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.googlepay.GooglePayManager;
import caldaren.vilo.im.thirdpartymodule.googlepay.GoogleSkuDetail;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.manager.TieFilterStoreManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.NetworkUtils;
import re.vilo.framework.utils.async.task.TaskExecutor;

public class FilterGroupShopPresenter {
    private static final String LOG_TAG = FilterGroupShopPresenter.class.getSimpleName();

    /**
     * Null until a refresh task finishes; each refresh replaces it with a new list.
     */
    List<FilterGroupData> filterGroups;
    /**
     * Pending items and groups, cleared and refilled by UpdateFilterGroupTask and read by
     * collectItems and the refresh task.
     */
    List<TieTieItem2> tieItems = new ArrayList<>();
    List<TietieGroup> tieGroups = new ArrayList<>();
    ArrayList<GoogleSkuDetail> skuDetails = new ArrayList<>();
    ArrayList<String> skuIds = new ArrayList<>();
    Comparator<FilterGroupData> comparator = new GroupSeqComparator(this);
    FilterGroupListener listener;
    Context context;

    /**
     * Optional; while it is unset, prices are empty strings and getPayStatus starts from status 0.
     */
    private GooglePayManager priceProvider;

    public FilterGroupShopPresenter(FilterGroupListener listener, Context context) {
        this.listener = listener;
        this.context=context;
        // Starts the sync of tieGroups and tieItems through TaskExecutor; a refresh sees whatever
        // the sync has filled in by the time it runs.
        syncFromDb();
        TieFilterStoreManager.getInstance().saveEnterVersion();
    }

    public static class FilterGroupData implements Serializable {
        public int groupID;
        public int groupSeq;
        public String coverUrl;
        public String title;
        public int filterNum;
        public boolean isNew;
        public boolean isUpdate;

        /**
         * Stays -2 until buildGroupData sets it; the remove-ads and remove-watermark entries keep
         * -2.
         */
        public int downloadState = -2;
        public List<TieTieItem2> mItems;
        public TietieGroup mTieGroup;

        public String groupColor;
        public String groupName;
        public int payStaus;
        public String payPrice;

        @Override
        public String toString() {
            return "FilterGroupData{" + "groupID=" + groupID + ", groupSeq=" + groupSeq + ", coverUrl='" + coverUrl + '\''
                    + ", title='" + title + '\'' + ", filterNum=" + filterNum + ", isNew=" + isNew
                    + ", isUpdate=" + isUpdate + ", downloadState=" + downloadState
                    + ", mItems=" + mItems + ", mTieGroup=" + mTieGroup + ", groupColor='"
                    + groupColor + '\'' + ", groupName='" + groupName + '\'' + ", payStaus="
                    + payStaus + ", payPrice='" + payPrice + '\'' + '}' + "\n";
        }
    }

    public void buyGroup(int groupID) {
        int status = getPayStatus(groupID);
        // Status 10 can only come from priceProvider.checkProductStatus, so buyItem is reached
        // only when a provider is set; any other status makes this a no-op.
        if (status == 10) {
            priceProvider.buyItem(groupID + "");
        }
    }

    private void syncFromDb() {
        TaskExecutor.execute(new UpdateFilterGroupTask(this), "add and query update filter from table in shop");
    }

    public void refreshGroupList() {
        TaskExecutor.execute(new RefreshFilterGroupTask(this), "refresh filter group list in shop");
    }

    public void setPriceProvider(GooglePayManager priceProvider) {
        this.priceProvider = priceProvider;
    }

    private int getPayStatus(int mgroupID) {
        // Without a provider the status stays 0, which matches no branch below, so the result is
        // 11.
        int status = 0;
        if (priceProvider != null) {
            status = priceProvider.checkProductStatus(mgroupID + "");
        }

        if (status == 15
                || status == 10) {
            return status;
        } else {
            // getDownloadStateOf rebuilds the group's item list, so each call here repeats
            // collectItems.
            int downloadState = getDownloadStateOf(mgroupID);
            // the remove-ads (9991) and remove-watermark (9992) entries count as fully downloaded
            if (mgroupID == 9991
                    || mgroupID == 9992) {
                downloadState = 13;
            }
            // Status 11 or 12 with a fully downloaded group gives 13; otherwise only the listed
            // pairs pass through, so for example status 11 with download state 14 falls to the
            // final 11.
            if ((status == 11
                    || status == 12)
                    && (downloadState == 13)) {
                return 13;
            } else if (status == 11
                    && downloadState == 11) {
                return 11;

            } else if (status == 12
                    && downloadState == 11) {
                return 12;
            } else if (status == 12
                    && downloadState == 14) {
                return 14;
            }
            return 11;
        }
    }

    /**
     * Returns the group's items that lack item status 21: pending copies first, then items from
     * the TieDataStore pool. Example: group 7 with pending item 100 and store ids [100, 101,
     * 22005] gives the pending 100, then the pooled 101. itemIds must be non-null, because its
     * size is logged.
     */
    private List<TieTieItem2> collectItems(int groupId) {
        List<TieTieItem2> items = new ArrayList<>();
        List<Integer> itemIds = TieDataStore.getInstance().findGroupItemIds(groupId);

        Logger2.info("tie", "itemIds=" + itemIds.size());
        if (CommonUtil.isValid((Object) tieItems)) {
            // 1.收集有更新的
            for (int i = 0; i < tieItems.size(); i++) {
                if (tieItems.get(i).getGroup_id() == groupId && !tieItems.get(i).getItem_status().contains(21)) {
                    items.add(tieItems.get(i));
                }
            }
            // 2.收集剩余没有更新过的（排除22005以及已经收集过的）
            for (int i = 0; i < itemIds.size(); i++) {
                if (itemIds.get(i)==22005){
                    continue;
                }
                TieTieItem2 tieTieItem2 = TieDataStore.getInstance().getItemPool().getItem(itemIds.get(i));
                // Duplicates are dropped by item id, so when an id exists in both places the
                // pending copy collected above wins.
                if (indexOfItem(items, tieTieItem2.getItem_id()) < 0 && !tieTieItem2.getItem_status().contains(21)) {
                    items.add(tieTieItem2);
                }
            }
        } else {
            // Without pending items, only pooled store items are used, with the same 22005 and
            // status-21 filters.
            for (int i = 0; i < itemIds.size(); i++) {
                if (itemIds.get(i)==22005){
                    continue;
                }
                TieTieItem2 tieTieItem2 = TieDataStore.getInstance().getItemPool().getItem(itemIds.get(i));
                if (!tieTieItem2.getItem_status().contains(21)) {
                    items.add(tieTieItem2);
                }
            }
        }

        return items;
    }

    /**
     * Returns null when collectItems leaves the group no items, so callers must check the result.
     * isNew is true when the group status contains "10". Between getPayStatus and collectItems,
     * each build collects the group's items more than once.
     */
    FilterGroupData buildGroupData(TietieGroup mTieGroup, boolean isUpdate) {
        List<TieTieItem2> mItems = new ArrayList<>();
        FilterGroupData groupData = new FilterGroupData();
        groupData.groupID = mTieGroup.getGroup_id();
        groupData.groupSeq = mTieGroup.getGroup_seq();
        groupData.coverUrl = mTieGroup.getGroupTopImage();
        groupData.title = mTieGroup.getGroupName();
        groupData.isUpdate = isUpdate;
        groupData.groupColor = mTieGroup.getGroup_color();
        groupData.groupName = mTieGroup.getGroupName();
        groupData.isNew = mTieGroup.getGroup_status().contains("10");
        groupData.payStaus = getPayStatus(mTieGroup.getGroup_id());
        groupData.payPrice = getPrice(mTieGroup.getGroup_id());
        mItems.addAll(collectItems(mTieGroup.getGroup_id()));
        if (!CommonUtil.isValid((Object) mItems)) {
            Logger2.info(LOG_TAG, mTieGroup.getGroupName() + "   组内滤镜不支持显示在商店页面");
            return null;
        }
        groupData.filterNum = mItems.size();

        groupData.mItems = mItems;
        groupData.mTieGroup = mTieGroup;
        groupData.downloadState = computeDownloadState(mItems);
        return groupData;
    }

    public String getPrice(int mgroupID) {
        return priceProvider != null ? priceProvider.getPrice(mgroupID + "") : "";
    }

    FilterGroupData buildGroupData(TietieGroup mTieGroup) {
        return buildGroupData(mTieGroup, false);
    }

    // 13 when every item has download status 1, 11 when none has, 14 otherwise
    public int computeDownloadState(List<TieTieItem2> mItems) {
        // An empty list leaves both flags true, so it yields 13. Example: download statuses [1, 0]
        // clear both flags and give 14.
        boolean allDownloaded = true;// 判断滤镜组的下载状态
        boolean noneDownloaded = true;
        for (TieTieItem2 filter : mItems) {
            if (filter.getTietieItemStatus().mDownStatus == 1) {
                noneDownloaded = false;
            } else {
                allDownloaded = false;
            }
        }
        if (allDownloaded) {
            return 13;
        } else if (noneDownloaded) {
            return 11;
        }
        return 14;
    }

    /**
     * Recollects the items from the current tieItems and the store, so it reflects changes made
     * since the group was built.
     */
    public int getDownloadStateOf(int mgroupID) {
        return computeDownloadState(collectItems(mgroupID));
    }

    /**
     * Fixed remove-ads entry with id 9991. Only id, name, price and pay status are set, so mItems
     * stays null and downloadState stays -2. getPayStatus treats 9991 as downloaded.
     */
    final FilterGroupData createRemoveAdsGroup() {
        FilterGroupData removeAdsGroup = new FilterGroupData();
        removeAdsGroup.groupID = 9991;
        removeAdsGroup.groupName = context.getString(R.string.Remove_Ads);
        removeAdsGroup.payPrice = getPrice(removeAdsGroup.groupID);
        removeAdsGroup.payStaus = getPayStatus(removeAdsGroup.groupID);
        return removeAdsGroup;
    }

    final FilterGroupData createRemoveWatermarkGroup() {
        FilterGroupData removeWatermarkGroup = new FilterGroupData();
        removeWatermarkGroup.groupID = 9992;
        removeWatermarkGroup.groupName =  context.getString(R.string.Remove_Watermark);
        removeWatermarkGroup.payPrice = getPrice(removeWatermarkGroup.groupID);
        removeWatermarkGroup.payStaus = getPayStatus(removeWatermarkGroup.groupID);
        return removeWatermarkGroup;
    }

    /**
     * Fires onRefreshStart only when the network is unavailable and a listener is set.
     */
    public void notifyListener() {
        if (!NetworkUtils.isNetworkAvailable() && listener != null) {
            listener.onRefreshStart();
        }
    }

    /**
     * Linear search by item id; returns -1 when the id is absent.
     */
    private int indexOfItem(List<TieTieItem2> items, int itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem_id() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes in place the last group with this id, scanning from the end and stopping after one
     * removal; it always returns 0.
     */
    final int removeGroup(List<TietieGroup> groups, int groupId) {
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).getGroup_id() == groupId) {
                groups.remove(i);
                break;
            }
        }
        return 0;
    }
}
