/*
 * Builds the sticker tab's ordered group list and a map from each group id to its ordered item
 * ids, using the shared data store, and passes download events for those groups to a callback.
 * loadData rebuilds both from scratch: a real-time group (-4), group 17013 parsed from a cached
 * path, the recent group, and the type-1 groups, then sorts the groups and fills their item lists.
 * Download events arrive only between register and unregister.
 */
package zenlabex.vilo.im.logic.edit;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.cache.ItemIdCache;
import caldaren.vilo.im.tietiedatamodule.db.TieTieTaskManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieRecentItem;
import caldaren.vilo.im.tietiedatamodule.db.dao.TieTieItemTable;
import caldaren.vilo.im.tietiedatamodule.download.DownloadTask;
import caldaren.vilo.im.tietiedatamodule.download.TieDownloadListener2;
import caldaren.vilo.im.tietiedatamodule.download.TieDownloadManager;
import caldaren.vilo.im.tietiedatamodule.download.TieException;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;
import caldaren.vilo.im.tietiedatamodule.manager.TietieJsonParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.thread.task.TaskExecutor;

public class StickerTabPresenter extends TieDownloadListener2 {

    /**
     * Group types whose items form the -4 group; the array order also decides which type's group
     * lends that group its name and cover.
     */
    public static final int[] supportedTypes = {9, 8, 6, 10, 14, 15, 16, 18, 20, 21, 23, 24, 25, 26, 27};

    /**
     * Item ids per group id, in display order; getItemIds hands out these same lists and
     * addRecentItem edits them in place.
     */
    private Map<Integer, List<Integer>> itemIdsByGroup = new HashMap<Integer, List<Integer>>();

    /**
     * Display groups in arrange(Commonly：recently, real time and configured groups.)
     */
    List<TietieGroup> groups = new ArrayList<>();

    private Comparator<TieTieItem2> itemComparator = new ItemComparator(this);

    /**
     * May be null; every use checks for null except the one in LoadDataTask.
     */
    StickerTabCallback listener;

    public StickerTabPresenter(StickerTabCallback listener) {
        this.listener = listener;
    }

    public void register() {
        TieDownloadManager.addListener(this);
    }

    public void unregister() {
        TieDownloadManager.removeListener(this);
    }

    public void loadDataAsync() {
        TaskExecutor.execute(new LoadDataTask(this), "StickerTabViewPresenter-initData");
    }

    /**
     * Clears both structures first, so each call rebuilds everything; the steps run in a fixed
     * order because loadGroupItems needs the lists that are created after sorting.
     */
    public void loadData() {
        groups.clear();
        itemIdsByGroup.clear();

        String groupName = null;
        String groupCover = null;

        // Name and cover come from the last non-null group of a type; the check before each later
        // type ends the scan once both are non-null, so earlier types in supportedTypes win.
        for (int type : supportedTypes) {
            if (groupName != null && groupCover != null) {
                break;
            }

            // This local list shadows the groups field; only the scan below reads it.
            List<TietieGroup> groups = TieDataStore.getInstance().getGroupsByType(type);

            for (TietieGroup groupInfo : groups) {
                if (groupInfo == null) {
                    continue;
                }

                groupName = groupInfo.getGroupName();
                groupCover = groupInfo.getGroupCover();
            }
        }

        // Synthetic group keyed -4; its name and cover stay null if no type supplied them.
        TietieGroup itemsUpdateTime = new TietieGroup(-4);
        itemsUpdateTime.setGroup_id(-4);
        itemsUpdateTime.setGroup_name(groupName);
        itemsUpdateTime.setGroup_cover(groupCover);

        int itemCount = TieTieTaskManager.countRows(TieTieItemTable.class);
        TieDataStore.getInstance().dumpState();
        Logger2.debug("EditStickerTabView", "DB中总共有贴贴：" + itemCount + "个.");
        Logger2.debug("EditStickerTabView", "run loadToCache：begin:" + TietieTaskManager.cacheLoaded + ":end:" + TietieTaskManager.loadFinished);

        List<Integer> realTimeItemIds = TieDataStore.getInstance().getItemIdsForType(-20161103);
        List<Integer> items = TieDataStore.getInstance().getItemIdsByTypes(supportedTypes);

        // The -4 group is shown only when some supported type has items; an empty result skips
        // both the group and its map entry.
        if (items.size() > 0) {
            groups.add(itemsUpdateTime);
            itemIdsByGroup.put(-4, items);
        } else {
            Logger2.debug("EditStickerTabView", "没有任何实时贴纸 ，不添加。");
        }

        // Adds group 17013 and its sorted ids before the empty lists below are created, and that
        // loop skips 17013 so this list is kept.
        loadNewGroup();

        // Recent ids are filtered to items that are in the pool and report a finished download.
        if (realTimeItemIds != null) {
            Logger2.debug("EditStickerTabView", "最近使用的贴纸,添加:" + realTimeItemIds.size());
            List<Integer> validItems = new ArrayList<>();

            for (int itemId : realTimeItemIds) {
                TieTieItem2 item = TieDataStore.getInstance().getItemPool().getItem(itemId);

                if (item != null && item.isDownloadOK()) {
                    validItems.add(itemId);
                }
            }

            setRecentItems(validItems);
        } else {
            Logger2.debug("EditStickerTabView", "没有任何最近使用的贴纸 ，不添加。");
        }

        List<TietieGroup> temp = TieDataStore.getInstance().getGroupsByType(1);

        for (TietieGroup group : temp) {
            if (group.getGroup_id() != 17013) {
                groups.add(group);
            }
        }

        // Sorting overrides the insertion order above, including the recent group's index 0, so
        // final positions follow group_seq and then group_id.
        Collections.sort(groups, new GroupComparator(this));

        // Gives each group an empty list, except the recent, real-time (-4) and 17013 lists, which
        // are already filled and must not be replaced.
        for (TietieGroup group : groups) {
            if (group.getGroup_id() != -20161103 && group.getGroup_id() != 17013 && group.getGroup_id() != -4) {
                itemIdsByGroup.put(group.getGroup_id(), new ArrayList<Integer>());
            }
        }

        // Fills each type-1 list created above; running this before that loop would get a null
        // list from the map.
        for (TietieGroup group : temp) {
            if (group.getGroup_id() != 17013) {
                loadGroupItems(group);
            }
        }
    }

    /**
     * Builds group 17013 from the items parsed from the path cached under tie_group_new_path,
     * gives each a download status, puts it in the shared item pool, then stores the ids in sorted
     * order.
     */
    private void loadNewGroup() {
        TietieGroup new_group = TieDataStore.getInstance().getGroup(17013);
        String new_group_path = ItemIdCache.getString("tie_group_new_path");
        Logger2.debug("EditStickerTabView", "本地new_group_path的路径:" + new_group_path);
        boolean isAssetsPath = new_group_path.startsWith("assets_resources");
        ArrayList<TieTieItem2> items = TietieJsonParser.getInstance().parseItems(new_group_path);
        Logger2.debug("EditStickerTabView", "总共newItems:" + items.size());
        List<TieTieItem2> ret = new ArrayList<>();
        List<Integer> itemIds = new ArrayList<>();
        for (TieTieItem2 item : items) {
            // Items for other channels are skipped entirely: they get no status, no pool entry and
            // no id.
            if (!item.isChannelSupported()) {
                Logger2.debug("EditStickerTabView", "当前APK语言环境不支持item的item_country,略过:" + item.toShortString());
                continue;
            }
            item.setGroupType(new_group.getGroup_type());
            itemIds.add(item.getItem_id());
            boolean ok = item.checkResOK(false);
            TietieItemStatus status = new TietieItemStatus(item.getGroup_id(), item.getItem_id());
            // Four cases set the codes: resources present gives 1 and 1; an asset path gives 2,
            // with 1 or 2 by auto-download; a cached auto-download item gives 2, with 1 only if
            // revalidated; anything else gives 1 and 2.
            status.isSaveAsset = ok ? 1 : 2;

            if (ok) {
                status.mDownStatus = 1;
            } else if (isAssetsPath) {
                status.isSaveAsset = 2;
                if (item.isAutoDownload()) {
                    status.mDownStatus = 1;
                } else {
                    status.mDownStatus = 2;
                }
            } else if (item.isAutoDownload() && ItemIdCache.hasItem(item.getItem_id())) {
                String newPath = ItemIdCache.loadItem(item.getItem_id());
                status.isSaveAsset = 2;
                boolean valid = false;
                // The cached path must equal the item's url and a stored row for the id must
                // exist; that row's JSON content then supplies the item's images.
                if (item.getItem_url().equals(newPath)) {
                    List<TieTieItem2> up_items = TieTieTaskManager.getItemsByItemId(item.getItem_id());
                    if (up_items.size() > 0) {
                        Gson gson = TietieJsonParser.getInstance().getGson();
                        TieTieItem2 tmp_item = gson.fromJson(up_items.get(0).getItemConten(), TieTieItem2.class);
                        item.setItem_images(tmp_item.getItem_images());
                        valid = true;
                    }
                }
                status.mDownStatus = valid ? 1 : 2;
            } else {
                status.isSaveAsset = 1;
                status.mDownStatus = 2;
            }
            item.setTietieItemStatus(status);
            TieDataStore.getInstance().getItemPool().putItem(item);
            ret.add(item);
        }
        Logger2.debug("EditStickerTabView", "总共filteredNewItems:" + ret.size());
        // The group is added even when it has zero items.
        groups.add(new_group);
        itemIdsByGroup.put(17013, new ArrayList<Integer>());
        Collections.sort(ret, itemComparator);
        for (TieTieItem2 item : ret) {
            itemIdsByGroup.get(17013).add(item.getItem_id());
        }
    }

    /**
     * Inserts the store's default group at the front, renamed from the Recently string, and stores
     * the given list under -20161103, replacing any earlier one; the map keeps this list object,
     * so later edits to it show through getItemIds.
     */
    public void setRecentItems(List<Integer> recentItems) {
        TietieGroup recentlyGroup = TieDataStore.getInstance().getDefaultGroup();
        recentlyGroup.setGroup_name(ZenlabexApp.getInstance().getString(R.string.Recently));
        groups.add(0, recentlyGroup);

        if (itemIdsByGroup.containsKey(-20161103)) {
            itemIdsByGroup.remove(Integer.valueOf(-20161103));
        }

        itemIdsByGroup.put(-20161103, recentItems);
    }

    /**
     * False when no recent list exists or it is empty.
     */
    public boolean hasRecentItems() {
        return itemIdsByGroup.containsKey(-20161103) ?
                itemIdsByGroup.get(-20161103).size() > 0 : false;
    }

    /**
     * Saves a timestamped recent record, adds the id to the store's default group, then moves it
     * to the front of the shown recent list; the item must already be in the pool, since its url
     * is read.
     */
    public void addRecentItem(int itemId) {
        TietieRecentItem recentItem = new TietieRecentItem();
        recentItem.setItemId(itemId);
        recentItem.setTimestamp(System.nanoTime());
        recentItem.setItemUrl(TieDataStore.getInstance().getItemPool().getItem(itemId).getItem_url());

        Logger2.debug("EditStickerTabView", "添加到DB?" + TieTieTaskManager.saveRecentItem(recentItem) + "::" + recentItem);
        TieDataStore.getInstance().addToDefaultGroup(itemId);
        List<Integer> itemIds = getItemIds(TieDataStore.getInstance().getDefaultGroup());

        // With no list yet, one is created and stored through setRecentItems, and the listener is
        // told because the group list changed.
        if (itemIds == null) {
            itemIds = new ArrayList<>();
            setRecentItems(itemIds);

            if (listener != null) {
                listener.onGroupsUpdated(groups);
            }
        } else if (itemIds.contains(itemId)) {
            // Removes by value, not by index: [7, 3, 9] with id 3 becomes [7, 9], then [3, 7, 9]
            // below.
            itemIds.remove(Integer.valueOf(itemId));
        }

        itemIds.add(0, itemId);
    }

    /**
     * Rebuilds one group's list from the store's ids, dropping ids missing from the pool and
     * ordering by itemComparator; the group's list must already exist in the map.
     */
    private void loadGroupItems(TietieGroup group) {
        List<Integer> itemIds = TieDataStore.getInstance().getGroupItemIds(group);
        List<TieTieItem2> items = new ArrayList<>();

        for (int itemId : itemIds) {
            TieTieItem2 item = TieDataStore.getInstance().getItemPool().getItem(itemId);

            if (item != null) {
                items.add(item);
            }
        }

        Collections.sort(items, itemComparator);
        itemIdsByGroup.get(group.getGroup_id()).clear();

        for (TieTieItem2 item : items) {
            itemIdsByGroup.get(group.getGroup_id()).add(item.getItem_id());
        }
    }

    public TietieGroup getGroup(int position) {
        return groups.get(position);
    }

    /**
     * Returns the live list, or null if the group was not loaded.
     */
    public List<Integer> getItemIds(TietieGroup group) {
        return itemIdsByGroup.get(group.getGroup_id());
    }

    /**
     * Type 1 groups send one fixed event without the group; other groups send their id as a
     * string, with the event chosen by edit mode.
     */
    public void reportStatistic(int groupType, int groupId) {
        if (groupType != 1) {
            Logger2.debug("EditStickerTabView", "发送统计:" + groupId);
            if (EditLiveLogic.isEditMode()) {
                YoYoAgent.sendEventWithPairs(21522, "group", groupId + "");
            } else {
                YoYoAgent.sendEventWithPairs(21523, "group", groupId + "");
            }
        } else {
            YoYoAgent.sendEvent(21558);
        }
    }

    @Override
    public void onProgress(DownloadTask item, float pct) {
        // Passed on only when the item's own group id has a map entry; before any load the map is
        // empty, so nothing is passed on.
        if (itemIdsByGroup.containsKey(item.item.getGroup_id())) {
            if (listener != null) {
                listener.onItemProgress(item.item, pct);
            }
        }
    }

    @Override
    public void onFailure(DownloadTask item, TieException exception) {
        if (itemIdsByGroup.containsKey(item.item.getGroup_id())) {
            if (listener != null) {
                listener.onItemFailed(item.item, exception);
            }
        }
    }

    @Override
    public void onSuccess(DownloadTask item) {
        if (itemIdsByGroup.containsKey(item.item.getGroup_id())) {
            Logger2.debug("EditStickerTabView", "帖下载完成：" + item.item.toShortString());
            if (listener != null) {
                listener.onItemDownloaded(item.item);
            }
        }
    }
}
