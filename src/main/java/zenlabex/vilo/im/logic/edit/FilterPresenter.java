/*
 * Builds the data behind the filter picker from TieDataStore. reload must run in this order:
 * buildAllItems loads the available items, sorts them and appends saved edit items;
 * addSelectedFilters inserts copies of collected filters, reading the map and list just built;
 * buildGroups derives the group tabs from allFilterItems. updateFilterList then fills filterItems
 * for one tab, and getPosition searches that list. selectFilter passes a chosen id to the
 * OnFilterChangedListener.
 */
package zenlabex.vilo.im.logic.edit;

import android.graphics.Color;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;
import re.vilo.framework.log.Logger2;

public class FilterPresenter {
    /**
     * Maps a filter id to one FilterItem. In buildAllItems a later item with the same id replaces
     * an earlier one, while collectEditItems only adds ids that are still absent.
     */
    public Map<Integer, FilterItem> filterItemMap;
    /**
     * Raw store items in this order: the loaded items, then value copies of saved edit items, then
     * one gallery placeholder at the end.
     */
    public ArrayList<TieTieItem2> items = new ArrayList<TieTieItem2>();
    public List<TietieGroup> groups = new ArrayList<TietieGroup>();
    /**
     * The list for the current tab, refilled by updateFilterList and searched by getPosition.
     */
    public List<FilterItem> filterItems = new ArrayList<FilterItem>();
    /**
     * The sorted loaded items, followed by the edit items, with collection copies inserted at
     * index 1.
     */
    public ArrayList<FilterItem> allFilterItems;
    private OnFilterChangedListener listener;
    private Comparator<FilterItem> originComparator = new FilterOriginComparator(this);
    private Comparator<FilterItem> downloadComparator = new FilterDownloadComparator(this);
    private Comparator<FilterItem> downLoadSeqComparator = new FilterDownLoadSeqComparator(this);
    private Comparator<FilterItem> itemSeqComparator = new FilterItemSeqComparator(this);
    private Comparator<FilterItem> groupComparator = new FilterGroupComparator(this);

    public FilterPresenter(OnFilterChangedListener listener) {
        this.listener = listener;
        // These two collections must exist before reload, because reload clears them first.
        allFilterItems = new ArrayList<FilterItem>();
        filterItemMap = new HashMap<Integer, FilterItem>();
        reload();
    }

    public void reload() {
        // Each step reads what the step before it built, so changing this order changes the
        // result.
        buildAllItems();
        addSelectedFilters();
        buildGroups();
        TieDataStore.getInstance().dumpState();
    }

    public void buildAllItems() {
        items.clear();
        allFilterItems.clear();
        filterItemMap.clear();
        //所有可用滤镜初始状态,按下载成功有效排序
        items.addAll(loadAvailableItems());
        if (CommonUtil.isValid(items)) {
            for (TieTieItem2 item : items) {
                allFilterItems.add(toFilterItem(item));
                // toFilterItem runs once per call, so the map and the list hold separate
                // FilterItem instances for the same item.
                filterItemMap.put(toFilterItem(item).id, toFilterItem(item));
            }
        }
        // Sorts only the loaded items; the edit items appended next keep the order
        // collectEditItems gave them.
        Collections.sort(allFilterItems, downloadComparator);
        allFilterItems.addAll(collectEditItems());
        // The gallery placeholder goes into items only, never into allFilterItems or the map.
        items.add(createGalleryItem());
    }

    public void updateFilterList(int selectedGroupId) {
        filterItems.clear();
        // Clears and refills the same list object instead of assigning a new one.
        filterItems.addAll(collectFilterList(selectedGroupId));
    }

    public void buildGroups() {
        groups.clear();
        groups.addAll(collectGroups());
        groups.add(createGalleryGroup());
        // When the collection is empty, there is no collection tab.
        if (hasSelectedFilters()) {
            // Goes in at index 1. For example, [A, B, Gallery] becomes [A, Collection, B,
            // Gallery]. If no groups were collected, [Gallery] becomes [Gallery, Collection].
            groups.add(1, createCollectionGroup());
        }
    }

    public List<TietieGroup> getGroups() {
        return groups;
    }

    /**
     * Group id 1 is the id createCollectionGroup assigns; that tab gets the collection copies with
     * no original entry in front. Any other id produces the same list from allFilterItems, and the
     * id appears only in the log text.
     */
    public List<FilterItem> collectFilterList(int selectedGroupId) {
        List<FilterItem> filterItemsSort = new ArrayList<>();
        List<FilterItem> filterItemsEdit = new ArrayList<>();

        if (selectedGroupId == 1) {
            filterItemsSort = collectSelectedFilters();
        } else {
            for (FilterItem filterItem : allFilterItems) {
                // FilterItem does not override equals, so these checks skip only an instance that
                // was already added.
                if (filterItemsSort.contains(filterItem) ||
                        filterItemsEdit.contains(filterItem)) {
                    continue;
                }
                // Collection copies keep originGroupId at 0 because copyFilterItem does not copy
                // it, so they land in the edit list.
                if (filterItem.originGroupId >= 0) {
                    filterItemsEdit.add(filterItem);
                } else {
                    filterItemsSort.add(filterItem);
                }
            }
            Collections.sort(filterItemsSort, itemSeqComparator);
            // The sort is stable, so the first sort by itemSeq breaks ties in downLoadSeq. For
            // example, two items with downLoadSeq 0 and itemSeq 3 and 8 end up as 8 then 3.
            Collections.sort(filterItemsSort, downLoadSeqComparator);
            // Sort the edit filters by itemSeq within an origin group, otherwise by downLoadSeq
            Collections.sort(filterItemsEdit, originComparator);
            filterItemsSort.addAll(filterItemsEdit);
            // Logs the ids, with a line break after every 8 entries.
            int nu = 0;
            StringBuilder logText = new StringBuilder("FilterPresenter-groupId-" + selectedGroupId + "-zed FilterItem-");
            for (FilterItem item : filterItemsSort) {
                nu = nu + 1;
                logText.append("(" + item.id + "--" + item.itemSeq + "--" + item.downLoadSeq + ")*");
                if (nu == 8) {
                    logText.append("\n");
                    nu = 0;
                }

            }
            Logger2.debugFromCaller(logText.toString());
            // The original entry always comes first in every list except the collection tab.
            filterItemsSort.add(0, createOriginalFilterItem());
        }

        return filterItemsSort;
    }

    /**
     * Returns groups in the order they are first seen in allFilterItems, without repeats. If the
     * store has no groups of type 4, it returns an empty list.
     */
    private List<TietieGroup> collectGroups() {
        List<TietieGroup> groups = new ArrayList<TietieGroup>();
        List<TietieGroup> normalGroups = TieDataStore.getInstance().getGroupsByType(4);
        for (FilterItem filterItem : allFilterItems) {
            if (normalGroups == null || normalGroups.size() == 0) {
                break;
            }
            TietieGroup group = TieDataStore.getInstance().getGroup(filterItem.groupId);
            if (group != null && !groups.contains(group)) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * The store must hold the item's group, because the group is dereferenced with no null check.
     * A group color such as FF0000 is parsed as #FF0000; when the group has no valid color, the
     * item is black.
     */
    private FilterItem toFilterItem(TieTieItem2 item) {
        FilterItem filterItem = new FilterItem(item.getItem_id());
        //判断是否下载
        filterItem.isDownloaded = (item.getDownloadStatus() == 1);
        filterItem.itemSeq = item.getItem_seq();
        filterItem.groupId = item.getGroup_id();
        filterItem.originGroupId = item.getOrigin_group_id();
        filterItem.downloadProgress = item.getTietieItemStatus().mDownloadProgress;
        filterItem.pinType = 0;
        filterItem.downLoadSeq = item.getTietieItemStatus().mDownLoadSeq;
        TietieGroup group = TieDataStore.getInstance().getGroup(item.getGroup_id());
        filterItem.groupSeq = group.getGroup_seq();
        if (CommonUtil.isValid(group.getGroup_color())) {
            filterItem.color = Color.parseColor("#" + group.getGroup_color());
        } else {
            filterItem.color = Color.BLACK;
        }
        return filterItem;
    }

    /**
     * Builds the copy shown in the collection tab, with groupId forced to 1. A null input gives
     * null. downloadProgress, downLoadSeq, originGroupId and pinType are not copied, so they stay
     * 0.
     */
    private FilterItem copyFilterItem(FilterItem filterItem) {
        FilterItem newFilterItem = null;
        if (filterItem != null) {
            newFilterItem = new FilterItem(filterItem.id);
            newFilterItem.isDownloaded = filterItem.isDownloaded;
            newFilterItem.itemSeq = filterItem.itemSeq;
            newFilterItem.groupId = 1;// collection group id
            newFilterItem.groupSeq = filterItem.groupSeq;
            newFilterItem.color = filterItem.color;
            newFilterItem.filterConcentration = filterItem.filterConcentration;
        }
        return newFilterItem;
    }
    
    /**
     * When isValueChanged is true, the listener is not called.
     */
    public void selectFilter(int filterID, boolean isValueChanged) {
        notifyFilterChanged(filterID, !isValueChanged);
    }

    private void notifyFilterChanged(int filterID, boolean isNeedUpdateView) {
        Logger2.debug("FilterPresenter", "changeFilterByID:id:" + filterID + ":isNeedUpdateView:" + isNeedUpdateView);
        if (listener != null && isNeedUpdateView) {
            listener.onFilterChanged(filterID);
        }
    }

    /**
     * The preference value selects the rule; the default 0, like any value other than 1 or 2,
     * yields an empty list. Both rules require status 21, a non-empty cover and no status 20.
     * Under rule 1, auto-download items also need status 18.
     */
    public ArrayList<TieTieItem2> loadAvailableItems() {
        ArrayList<TieTieItem2> filterItemList = new ArrayList<TieTieItem2>();
        List<TieTieItem2> tietieItem2s = TieDataStore.getInstance().getFilters();
        int syncVersion = CameraStatPrefs.getInt("mark_tietie_user_new_or_update", 0);
        if (syncVersion == 1) {
            for (TieTieItem2 item : tietieItem2s) {
                if (item.getItem_status().contains(21)) {//如果是已经更新的item才去判断是否下载的
                    //自动下载的条件下
                    if (item.isAutoDownload()) {
                        //show all auto download and already download item
                        if (!item.getItemCover().equals("") && !item.getItem_status().contains(20) &&
                                item.getItem_status().contains(18)) {
                            filterItemList.add(item);
                        }
                    } else {
                        //show the item if item has already download or you can get the item at this real time
                        if (!item.getItemCover().equals("") && !item.getItem_status().contains(20)) {
                            filterItemList.add(item);
                        }
                    }
                }
            }
        } else if (syncVersion == 2) {
            for (TieTieItem2 item : tietieItem2s) {
                if (item.getItem_status().contains(21) &&
                        !item.getItemCover().equals("") && !item.getItem_status().contains(20)) {
                    filterItemList.add(item);
                }
            }
        }
        Logger2.debug("FilterPresenter", "zed filter已可用滤镜的总共数量：" + filterItemList.size() + "个.");
        return filterItemList;
    }

    /**
     * Sets the new status on every entry in items with a matching id, edit copies included, then
     * returns a freshly built FilterItem. It does not change allFilterItems or the map.
     */
    public FilterItem syncFilterItem(TieTieItem2 item) {
        //更新一下数据内存状态的下载状态
        for (int i = 0; i < items.size(); i++) {
            TieTieItem2 temp = items.get(i);
            if (temp.getItem_id() == item.getItem_id()) {
                temp.setTietieItemStatus(item.getTietieItemStatus());
            }
        }
        Logger2.debugFromCaller("zed getFilterItemByTieItem-------" + item.toShortString());
        return toFilterItem(item);
    }

    /**
     * Updates only the downloaded-status field, and only on entries in items with a matching id.
     */
    public void updateDownloadStatus(TieTieItem2 item) {
        //更新一下数据内存状态的下载状态
        for (int i = 0; i < items.size(); i++) {
            TieTieItem2 temp = items.get(i);
            if (temp.getItem_id() == item.getItem_id()) {
                temp.setItem_downloaded_status(item.getItem_downloaded_status());
            }
        }
    }

    /**
     * Keeps the last match, so a saved edit copy, which comes later in items, wins over the loaded
     * item. The original entry's id is the same as the gallery placeholder's, so that lookup
     * returns the gallery item. It returns null when nothing matches.
     */
    public TieTieItem2 findItemByFilter(FilterItem filterItem) {
        TieTieItem2 item = null;
        for (TieTieItem2 tieTieItem2 : items) {
            if (tieTieItem2.getItem_id() == filterItem.id) {
                item = tieTieItem2;
            }
        }
        return item;
    }

    /**
     * Picks downloaded items that have isSaveAsset set to 1 and do not have status 20. Each one
     * goes into items as a value copy, and into the map only if its id is not already there. The
     * result is sorted by downLoadSeq, then stably by itemSeq within each group.
     */
    private List<FilterItem> collectEditItems() {
        List<FilterItem> filterItems = new ArrayList<>();
        List<TieTieItem2> ties = TieDataStore.getInstance().getFilters();
        Logger2.info("FilterPresenter", "tie edit itemIds=" + ties.size());
        for (TieTieItem2 tie : ties) {
            if (tie.getDownloadStatus() == 1 &&
                    tie.getTietieItemStatus().isSaveAsset == 1 && !tie.getItem_status().contains(20)) {
                TieTieItem2 filter = new TieTieItem2();
                filter.valueItemCopy(tie);
                FilterItem filterItem = toFilterItem(filter);
                filterItems.add(filterItem);
                items.add(filter);
                if (!filterItemMap.containsKey(filterItem.id)) {
                    filterItemMap.put(filterItem.id, filterItem);
                }
            }
        }
        Collections.sort(filterItems, downLoadSeqComparator);
        Collections.sort(filterItems, groupComparator);
        return filterItems;
    }

    /**
     * Returns the first index of itemID in filterItems, or -1 when it is not there or the list is
     * empty.
     */
    public int getPosition(int itemID) {
        Logger2.debug("FilterPresenter", "mTieTieList-->size:" + filterItems.size());
        int position = -1;
        for (FilterItem item : filterItems) {
            if (item.id == itemID) {
                Logger2.debug("FilterPresenter", "getPosition-->item:" + itemID + ":item.id:" + item.id);
                position = filterItems.indexOf(item);
                break;
            }
        }
        return position;
    }

    private boolean hasSelectedFilters() {
        return FilterCollection.getInstance().getSortedIds().size() > 0;
    }

    /**
     * First removes collected ids that have no entry in the map. Each remaining id is then
     * inserted at index 0, which reverses the order: ids [5, 9, 2] give [2, 9, 5].
     */
    private List<FilterItem> collectSelectedFilters() {
        List<FilterItem> filterItems = new ArrayList<FilterItem>();
        List<Integer> filterIds = FilterCollection.getInstance().getSortedIds();
        Logger2.debug("FilterPresenter", "collectFilterIDs-----" + filterIds.toString());
        for (int filterId : filterIds) {
            if (!filterItemMap.containsKey(filterId)) {
                FilterCollection.getInstance().remove(filterId);
            }
        }

        if (CommonUtil.isValid(filterIds)) {
            for (int filterId : filterIds) {
                if (filterItemMap.containsKey(filterId)) {
                    filterItems.add(0, copyFilterItem(filterItemMap.get(filterId)));
                }
            }
        }
        return filterItems;
    }

    /**
     * Also inserts at index 1 each time, so the order is reversed. For example, [A, B, C] with ids
     * [5, 9] becomes [A, 9, 5, B, C]. Any id in the map came from an item in allFilterItems, so
     * that list is non-empty whenever an insert happens.
     */
    public void addSelectedFilters() {
        List<Integer> filterIds = FilterCollection.getInstance().getSortedIds();
        for (int filterId : filterIds) {
            if (!filterItemMap.containsKey(filterId)) {
                FilterCollection.getInstance().remove(filterId);
            }
        }

        if (CommonUtil.isValid(filterIds)) {
            for (int filterId : filterIds) {
                if (filterItemMap.containsKey(filterId)) {
                    allFilterItems.add(1, copyFilterItem(filterItemMap.get(filterId)));
                }
            }
        }
    }

    /**
     * Group id 1 is the id collectFilterList checks for. The name comes from the activity
     * FragmentRouter currently holds.
     */
    private TietieGroup createCollectionGroup() {
        TietieGroup collection = new TietieGroup();
        collection.setGroup_name(FragmentRouter.getActivity().getString(R.string.Collection));
        collection.setGroup_id(1);
        collection.setGroup_cover("");
        collection.setGroup_seq(Integer.MAX_VALUE);
        return collection;
    }

    /**
     * The gallery tab uses id 2 and, like the collection tab, the maximum group_seq.
     */
    private TietieGroup createGalleryGroup() {
        TietieGroup gallery = new TietieGroup();
        gallery.setGroup_name(FragmentRouter.getActivity().getString(R.string.Gallery));
        gallery.setGroup_id(2);
        gallery.setGroup_cover("");
        gallery.setGroup_seq(Integer.MAX_VALUE);
        return gallery;
    }

    /**
     * pinType 1 marks this item as the original entry; every item toFilterItem builds has pinType
     * 0.
     */
    private FilterItem createOriginalFilterItem() {
        FilterItem originalFilterItem = new FilterItem(-100000000);
        int color = Color.parseColor("#E8B500");
        originalFilterItem.color = color;
        //加个标志位
        originalFilterItem.pinType = 1;
        return originalFilterItem;
    }

    /**
     * It uses the same id as the original entry created just above.
     */
    private TieTieItem2 createGalleryItem() {
        TieTieItem2 galleryItem = new TieTieItem2();
        galleryItem.setItem_name(FragmentRouter.getActivity().getString(R.string.Gallery));
        galleryItem.setItem_id(-100000000);
        return galleryItem;
    }


}
