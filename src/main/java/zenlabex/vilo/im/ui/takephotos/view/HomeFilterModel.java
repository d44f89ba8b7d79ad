/*
 * Builds the home filter items and group tabs from TieDataStore, the saved-filter collection and a
 * stored preference. loadHomeFilterItems queues a HomeFilterLoadTask, which clears and refills the
 * public lists here through collectSavedItems, collectNewItems and collectDownloadedAssets, in
 * that order. The task then pins groups with reorderGroups and adds the collection tab. The pin
 * order is fixed per instance from the device id. finalShedule and getDefaultItems work on the
 * last built filterItems.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.TietieConstant;
import caldaren.vilo.im.tietiedatamodule.manager.TieFilterStoreManager;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.edit.FilterCollection;
import zenlabex.vilo.im.logic.edit.UpdateRemindController;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.async.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class HomeFilterModel {

    /**
     * Holds the items of the last rebuild: saved copies first, then new items, then downloaded
     * copies.
     */
    public List<TieTieItem2> filterItems = new ArrayList<TieTieItem2>();
    public List<TietieGroup> groups = new ArrayList<TietieGroup>();
    /**
     * The only thing added here is the store's selected group, which the load task passes to the
     * callback.
     */
    public List<TietieGroup> defaultGroups = new ArrayList<TietieGroup>();
    /**
     * Rebuilt by reorderGroups: the groups whose ids appear in groupOrder, in groupOrder order.
     */
    public List<TietieGroup> pinnedGroups = new ArrayList<TietieGroup>();
    /**
     * Set when a rebuild starts collecting and cleared in the task's onPostExecute.
     */
    boolean loading = false;
    HomeFilterCallback callback;

    /**
     * Three orders of the same three group ids; initSortOrder picks one as groupOrder.
     */
    private int[] defaultOrder = {17102, 17098, 17082};
    private int[] altOrderA = {17098, 17102, 17082};
    private int[] altOrderB = {17082, 17102, 17098};
    private int[] groupOrder;
    private Comparator<TieTieItem2> itemSeqComparator = new ItemSeqComparator(this);
    private Comparator<TieTieItem2> originGroupComparator = new OriginGroupComparator(this);
    private Comparator<TieTieItem2> groupSeqItemComparator = new GroupSeqItemComparator(this);
    private Comparator<TietieGroup> groupComparator = new GroupSeqComparator(this);
    private Comparator<TieTieItem2> downloadSeqComparator = new DownloadSeqComparator(this);
    private Comparator<TieTieItem2> itemGroupComparator = new ItemGroupComparator(this);

    /**
     * Derives a sort mode from the device id hash: a hash of -7 gives 7 % 3 = 1. An id failing
     * CommonUtil.isValid gives 0. A hash of Integer.MIN_VALUE stays negative under Math.abs and
     * gives -2, which initSortOrder treats like 0.
     */
    static int sortModeIndex(String deviceId) {
        if (CommonUtil.isValid((Object) deviceId)) {
            int i = Math.abs(deviceId.hashCode());
            return i % 3;
        }
        return 0;
    }

    public HomeFilterModel(HomeFilterCallback callback) {
        this.callback = callback;
        initSortOrder();
    }

    /**
     * Modes 1 and 2 select the alternative orders; any other value keeps the default.
     */
    private void initSortOrder() {
        Logger2.debug("HomeFilterModel", "yocn CaldaRenUtil.getDeviceID()--" + CommonUtil.getDeviceId());
        Logger2.debug("HomeFilterModel", "yocn getStickerSortMode--" + sortModeIndex(CommonUtil.getDeviceId()));
        switch (sortModeIndex(CommonUtil.getDeviceId())) {
            case 1:
                groupOrder = altOrderA;
                break;
            case 2:
                groupOrder = altOrderB;
                break;
            default:
                groupOrder = defaultOrder;
                break;
        }
    }

    /**
     * Hands pending new groups to UpdateRemindController. It then marks the last remembered group
     * as watched unless that group is among the pending ones or its id is -1. With no pending
     * groups, any last group other than -1 is marked watched.
     */
    public void dismissLastBootGroup() {
        int groupId = UpdateRemindController.getInstance().getLastGroup();
        List<TietieGroup> needAddGroups = TietieTaskManager.getInstance().getNeedAddGroups();
        boolean shouldDismiss = true;
        if (needAddGroups.size() > 0) {
            List<TietieGroup> groups = needAddGroups;
            UpdateRemindController.getInstance().addUpdatedGroups(groups);
        }
        for (TietieGroup group : needAddGroups) {
            if (group.getGroup_id() == groupId) {
                shouldDismiss = false;
            }
        }
        Logger2.debug("HomeFilterModel", "yocn groupId--" + groupId + "--shouldDismissLastBootGroup--" + shouldDismiss);
        if (groupId != -1 && shouldDismiss) UpdateRemindController.getInstance().markGroupWatched(groupId);
    }

    // items with status 12, 13 or 14 go back to status 1 once at least 1, 3 or 7 days have passed
    public void finalShedule(int days) {
        // Example: with days = 3, statuses 12 and 13 reset to 1 and are saved, while 14 waits
        // until days reaches 7.
        if (CommonUtil.isValid((Object) filterItems)) {
            for (TieTieItem2 item : filterItems) {
                if (CommonUtil.isValid(item)) {
                    switch (item.getItem_downloaded_status()) {
                        case 12:
                            if (days >= 1) {
                                item.setItem_downloaded_status(1);
                                TieFilterStoreManager.getInstance().saveItem(item);
                            }
                            break;
                        case 13:
                            if (days >= 3) {
                                item.setItem_downloaded_status(1);
                                TieFilterStoreManager.getInstance().saveItem(item);
                            }
                            break;
                        case 14:
                            if (days >= 7) {
                                item.setItem_downloaded_status(1);
                                TieFilterStoreManager.getInstance().saveItem(item);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public Set<Integer> getSavedGroupIds() {
        return UpdateRemindController.getInstance().getUnwatchedGroupIds();
    }

    /**
     * Returns at most one item: the first in filterItems whose id is TietieConstant.defaultId. If
     * there is none, the list is empty.
     */
    public List<TieTieItem2> getDefaultItems(int index) {
        List<TieTieItem2> defaultItems = findDefaultItems();

        return defaultItems;
    }

    private List<TieTieItem2> findDefaultItems() {
        List<TieTieItem2> results = new ArrayList<>();
        for (TieTieItem2 item : filterItems) {
            if (item.getItem_id() == TietieConstant.defaultId) {
                results.add(item);
                break;
            }
        }
        return results;
    }

    /**
     * Queues a rebuild on TaskExecutor; results arrive later through the callback, not as a return
     * value.
     */
    public void loadHomeFilterItems() {
        TaskExecutor.execute(new HomeFilterLoadTask(this),
                "tie getHomeFilterItems");
    }

    /**
     * Copies each downloaded filter (mDownStatus 1) whose id is in the saved collection and sets
     * each copy's group id to 1 to match createCollectionGroup. All filters are scanned for every
     * saved id, so several filters sharing an id are all copied.
     */
    final List<TieTieItem2> collectSavedItems() {
        List<TieTieItem2> savedItems = new ArrayList<>();
        List<TieTieItem2> allFilters = TieDataStore.getInstance().getFilters();
        for (Integer itemId : FilterCollection.getInstance().getSortedIds()) {
            for (int i = 0; i < allFilters.size(); i++) {
                if (itemId == allFilters.get(i).getItem_id() && allFilters.get(i).getTietieItemStatus().mDownStatus == 1) {
                    TieTieItem2 collectItem = new TieTieItem2();
                    collectItem.valueItemCopy(allFilters.get(i));
                    collectItem.setGroup_id(1);
                    // Inserting at 0 reverses the getSortedIds order: ids [5, 9] yield copies [9,
                    // 5].
                    savedItems.add(0, collectItem);
                }
            }
        }
        if (CommonUtil.isValid((Object) savedItems)) {
            filterItems.addAll(savedItems);
        }
        return savedItems;
    }

    /**
     * Picks items flagged 21 according to the stored new-or-update mark. For mark 1, auto-download
     * items also need a non-empty cover and flag 18. For mark 2, every flagged item needs a cover,
     * and any other mark picks nothing. Each picked item's group is added once, and only if groups
     * does not already hold it.
     */
    final List<TieTieItem2> collectNewItems() {
        List<TieTieItem2> newItems = new ArrayList<>();
        List<TieTieItem2> items = TieDataStore.getInstance().getFilters();
        List<TietieGroup> newGroups = new ArrayList<TietieGroup>();
        int tieTieState = CameraStatPrefs.getInt("mark_tietie_user_new_or_update", 0);
        Logger2.info("HomeFilterModel", "tieTieState=" + tieTieState);
        if (tieTieState == 1) {
            for (TieTieItem2 item : items) {
                TietieGroup group = TieDataStore.getInstance().getGroup(item.getGroup_id());
                if (item.getItem_status().contains(21)) {
                    if (item.isAutoDownload()) {
                        if (!item.getItemCover().equals("") && item.getItem_status().contains(18)) {
                            newItems.add(item);
                            if (!groups.contains(group) && !newGroups.contains(group)) {
                                newGroups.add(group);
                            }
                        }
                    } else {
                        newItems.add(item);
                        if (!groups.contains(group) && !newGroups.contains(group)) {
                            newGroups.add(group);
                        }
                    }
                }
            }
        } else if (tieTieState == 2) {
            for (TieTieItem2 item : items) {
                TietieGroup group = TieDataStore.getInstance().getGroup(item.getGroup_id());
                if (item.getItem_status().contains(21) && !item.getItemCover().equals("")) {
                    newItems.add(item);
                    if (!groups.contains(group) && !newGroups.contains(group)) {
                        newGroups.add(group);
                    }
                }
            }
        }
        Collections.sort(newItems, groupSeqItemComparator);
        Collections.sort(newGroups, groupComparator);
        groups.addAll(newGroups);
        filterItems.addAll(newItems);
        Logger2.debug("HomeFilterModel", "yocn---homefilter已可用滤镜的总共数量：" + newItems.size() + "个.");
        return newItems;
    }

    /**
     * Appends copies of stored filters with mDownStatus 1 and isSaveAsset 1 that filterItems does
     * not already contain. The check sees whatever the earlier collect methods added.
     */
    final List<TieTieItem2> collectDownloadedAssets() {
        TieTieItem2 item;
        TieDataStore.getInstance().getGroup(TietieConstant.getConstantValue());
        List<TieTieItem2> downLoadItems = new ArrayList<>();
        List<TieTieItem2> allFilters = TieDataStore.getInstance().getFilters();
        for (TieTieItem2 storedItem : allFilters) {
            if (storedItem.getTietieItemStatus().mDownStatus == 1 && storedItem.getTietieItemStatus().isSaveAsset == 1) {
                if (filterItems.contains(storedItem)) continue;
                item = new TieTieItem2();
                item.valueItemCopy(storedItem);
                // The copy records its stored group as origin group, unless that group id equals
                // TietieConstant.getConstantValue().
                if (storedItem.getGroup_id() != TietieConstant.getConstantValue()) {
                    item.setOrigin_group_id(storedItem.getGroup_id());
                }
                downLoadItems.add(item);
            }
        }
        Collections.sort(downLoadItems, downloadSeqComparator);
        filterItems.addAll(downLoadItems);
        Logger2.debug("HomeFilterModel", "yocn downLoadItems---size--" + downLoadItems.size());
        return downLoadItems;
    }

    /**
     * Starts a full rebuild; if an earlier rebuild is still collecting when this task runs, this
     * task collects nothing.
     */
    public void onHotFilterDownloaded() {
        Logger2.info("TieTieTaskManager", "home receive hot filter download success now");
        loadHomeFilterItems();
    }

    /**
     * Builds the collection tab with id 1, the same id collectSavedItems gives its copies. The
     * name comes from a string resource, so FragmentRouter.getActivity() must return an activity
     * here.
     */
    final TietieGroup createCollectionGroup() {
        TietieGroup collectionGroup = new TietieGroup();
        collectionGroup.setGroup_name(FragmentRouter.getActivity().getString(R.string.Collection));
        collectionGroup.setGroup_id(1);
        collectionGroup.setGroup_cover("");
        collectionGroup.setGroup_seq(Integer.MAX_VALUE);
        return collectionGroup;
    }

    /**
     * Only the count of saved ids is checked, so this is true even when collectSavedItems found no
     * downloaded filter for those ids.
     */
    final boolean hasSavedItems() {
        return FilterCollection.getInstance().getSortedIds().size() > 0;
    }

    /**
     * Builds the placeholder item whose id, TietieConstant.defaultId, is the one findDefaultItems
     * searches for. It has effect -1 and concentration 0.
     */
    public static TieTieItem2 createDefaultItem() {
        TieTieItem2 defaultItem = new TieTieItem2();
        defaultItem.setItem_name("");
        defaultItem.setItem_filter_effect(-1);
        defaultItem.setItem_id(TietieConstant.defaultId);
        defaultItem.setItem_filter_concentration(0.0F);
        defaultItem.setGroupSeq(Integer.MAX_VALUE);
        return defaultItem;
    }

    /**
     * Walks groupOrder in the outer loop so that pinnedGroups follows its order. Ids missing from
     * the list are skipped. The parameter hides the field of the same name.
     */
    void reorderGroups(List<TietieGroup> groups) {
        pinnedGroups.clear();
        for (int groupId : groupOrder) {
            for (TietieGroup tieTieGroup : groups) {
                if (tieTieGroup.getGroup_id() == groupId) {
                    pinnedGroups.add(tieTieGroup);
                }
            }
        }
    }
}
