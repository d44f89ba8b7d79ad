/*
 * Keeps the locally stored filter groups (group type 4) and their items in step with the server.
 * checkFilterVersion downloads the server group list, deletes local groups and items the server no
 * longer has, and diffs each group's items by id and version. It writes unchanged items and groups
 * with nothing to update straight to the database, and applies items flagged with status 21 at
 * once through updateFilterTietie. The rest go into pendingItems and pendingGroups and are
 * announced with an EventFilterTietieUpdate. The version fields and lastCheckTime persist between
 * calls on the single instance; loadLocalStatuses separately snapshots stored statuses before
 * clearing the tables.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.cache.ItemIdCache;
import caldaren.vilo.im.tietiedatamodule.db.TieTieTaskManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import caldaren.vilo.im.tietiedatamodule.db.dao.TietieGroupTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.TietieStatusItemDao;
import caldaren.vilo.im.tietiedatamodule.db.dao.TieTieItemTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.UpdateGroupItemDao;
import caldaren.vilo.im.tietiedatamodule.db.dao.UpdateTieStatusDao;
import caldaren.vilo.im.tietiedatamodule.db.dao.UpdateTieItemDao;
import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴贴商店管理类
 */
public class TieFilterStoreManager {

    /**
     * Package-private so that only code in this package, such as the holder, can construct it;
     * callers use getInstance.
     */
    TieFilterStoreManager(){}

    public static TieFilterStoreManager getInstance(){
        return TieFilterStoreHolder.INSTANCE;
    }


    /**
     * Both start at -1 and are overwritten by every shouldCheckVersion call: currentVersion from
     * the cached filter_store_version (0 if absent) and serverVersion from the updater.
     */
    private long currentVersion = -1, serverVersion = -1;
    /**
     * Items and groups still to be updated after the last check; cleared when a group file
     * download succeeds, trimmed by updateFilterTietie, and exposed live through the getters.
     */
    private ArrayList<TieTieItem2> pendingItems = new ArrayList<TieTieItem2>();
    private ArrayList<TietieGroup> pendingGroups = new ArrayList<TietieGroup>();
    private ArrayList<TieTieItem2> removedItems = new ArrayList<TieTieItem2>();
    private ArrayList<TietieGroup> removedGroups = new ArrayList<TietieGroup>();


    // 记录上次检查组件资源更新的时间
    private long lastCheckTime = 0;


    /**
     * Always runs updater.checkUpdate and refreshes both version fields first, then returns false
     * if the previous checkFilterVersion ended no more than TietieTaskManager.expireInterval
     * milliseconds ago.
     */
    private boolean shouldCheckVersion(TieTieUpdater updater) {
        updater.checkUpdate();
        currentVersion = ItemIdCache.getLong("filter_store_version", 0L);
        serverVersion = updater.serverVersion;
        if (System.currentTimeMillis() - lastCheckTime <= TietieTaskManager.expireInterval) {
            return false;
        }
        return true;
    }

    /**
     * A failed group download, an empty filtered server list, or a false removeFailedGroups result
     * logs an error and ends the sync (the last only after absent local groups were deleted).
     * lastCheckTime is stamped at the end in every case, including calls the interval check
     * skipped, so the interval counts from the latest call.
     */
    public void checkFilterVersion() {
        Logger2.verbose("TieFilterStoreManager", "doing onCheckFilterVersion start. 版本检测开始");
        TieTieUpdater updater = new TieTieUpdater();
        if (shouldCheckVersion(updater)) {
            String srvGroupJsonFile = TietieFileSystem.getInstance()
                    .getTempGroupsPath();

            if (updater.downloadGroupsFile(srvGroupJsonFile)) {
                // The pending lists are reset as soon as a new group file is available, before any
                // parsing can fail.
                pendingItems.clear();
                pendingGroups.clear();
                removedItems.clear();
                removedGroups.clear();

                Logger2.warning("TieFilterStoreManager", "srvGroupJsonFile file: " + srvGroupJsonFile);
                TietieJsonParser tietieJsonParser = TietieJsonParser.getInstance();
                // 得到server端组件
                ArrayList<TietieGroup> srvGroupInfo = tietieJsonParser.parseGroups(srvGroupJsonFile);
                // 剔除其他的、不需要展示的组
                for (int i = srvGroupInfo.size() - 1; i >= 0; i--) {
                    // Walks backwards so remove(i) never shifts an index still to be visited; only
                    // groups of type 4 survive.
                    if (srvGroupInfo.get(i).getGroup_type() != 4) {
                        srvGroupInfo.remove(i);
                    }
                }

                // An empty list here, whether from parsing or from filtering, stops the sync so
                // that local groups are not all deleted as absent from the server.
                if (srvGroupInfo.size() == 0) {
                    Logger2.error("TieFilterStoreManager","server groups文件解析失败，group数量为空，避免groups全部为空");
                } else {
                    // 本地组件
                    ArrayList<TietieGroup> localGroupInfos = (ArrayList<TietieGroup>) TieTieTaskManager.getGroups();
                    // The type of a local row is read from the group JSON stored in its content,
                    // so each row is parsed with Gson before the type-4 filter is applied.
                    for (int i = localGroupInfos.size() - 1; i >= 0; i--) {
                        TietieGroup group = TietieJsonParser.getInstance().getGson().fromJson(localGroupInfos.get(i).getItemGroupContent(), TietieGroup.class);
                        if (group.getGroup_type() != 4) {
                            localGroupInfos.remove(i);
                        }
                    }

                    Logger2.verbose("TieFilterStoreManager", "srvGroupInfo size: " + srvGroupInfo.size()
                            + "  localGroupInfos size:" + localGroupInfos.size());

                    // 将本地有而服务器没有的数据合并进server信息里来
                    updater.mergeGroups(srvGroupInfo, localGroupInfos);
                    // After mergeGroups, the ids of local type-4 groups whose isExistServer is
                    // false are collected and deleted from the group, status and item tables; the
                    // log reports the whole local count, not only the removed ones.
                    if (localGroupInfos.size() > 0) { // 本地有、不存在于服务器的数据，需要删除

                        StringBuilder group_ids = new StringBuilder();
                        ArrayList<String> remove_group_ids = new ArrayList<String>();
                        for (int i = 0; i < localGroupInfos.size(); i++) {

                            Logger2.warning("TieFilterStoreManager", "检查本地group id: " + localGroupInfos.get(i).getGroup_id() + ","
                                    + localGroupInfos.get(i).getGroup_version() + " ,存在于服务器？:"
                                    + localGroupInfos.get(i).isExistServer);
                            if (!localGroupInfos.get(i).isExistServer) {
                                group_ids.append("  " + localGroupInfos.get(i).getGroup_id());
                                remove_group_ids.add(localGroupInfos.get(i).getGroup_id() + "");

                            }
                        }
                        Logger2.warning("TieFilterStoreManager", "需要从本地删除的group数据 , size: " + localGroupInfos.size() + " group ids: " + group_ids.toString());
                        TieTieTaskManager.deleteByGroupIds(remove_group_ids, TietieGroupTable.class);
                        TieTieTaskManager.deleteByGroupIds(remove_group_ids, TietieStatusItemDao.class);
                        TieTieTaskManager.deleteByGroupIds(remove_group_ids, TieTieItemTable.class);

                    }

                    // 准备开始下载服务器group json数据，然后比较是否需要检更新
                    Logger2.warning("TieFilterStoreManager", "准备下载服务器group json数据 ,数量：" + srvGroupInfo.size());
                    // 1. 下载JSON到本地
                    boolean downloadResult = updater.removeFailedGroups(srvGroupInfo);
                    // removeFailedGroups decides whether the per-group item files are usable; a
                    // false result skips all diffing and writes, leaving local data as it was
                    // apart from the deletions above.
                    if (downloadResult) {
                        Logger2.warning("TieFilterStoreManager", "下载服务器group json数据完成 ,数量：" + srvGroupInfo.size());

                        ArrayList<TieTieItem2> diffItems = new ArrayList<>();
                        ArrayList<TietieItemStatus> diffItemStatues = new ArrayList<>();
                        ArrayList<TieTieItem2> removeTieItem = new ArrayList<>();
                        // 组内元素个数
                        int nSrvTieItemCount = 0;

                        // For each server group, the item file at the group's id-and-version path
                        // is parsed and diffed against local items. Example: local A v1, B v1, C
                        // v1 against server A v1, B v2, D v1. A is dropped from both lists as
                        // unchanged, B and D stay as diff items, and C, present only locally, is
                        // queued for deletion.
                        for (int i = srvGroupInfo.size() - 1; i >= 0; i--) {
                            String itemJsFile = TietieFileSystem.getInstance()
                                    .getItemPath(srvGroupInfo.get(i).getGroup_id(),
                                            srvGroupInfo.get(i).getGroup_version());
                            ArrayList<TieTieItem2> srvGroupItems = tietieJsonParser.parseItems(itemJsFile);
                            // A group whose item file parses to nothing is dropped from
                            // srvGroupInfo, so it is neither saved nor marked pending.
                            if (srvGroupItems.size() <= 0) {
                                Logger2.verbose("TieFilterStoreManager", "srv Group items is empty ,remove :"
                                        + srvGroupInfo.get(i).getGroup_name() + " group id:"
                                        + srvGroupInfo.get(i).getGroup_id());
                                // 删除该组件信息
                                srvGroupInfo.remove(i);
                                continue;
                            }

                            /***************更新new 包 特殊处理 START*******************/
                            //不下载new包下的所有资源,直接跳过
                            if (srvGroupInfo.get(i).getGroup_id() == 17013) {
                                // Group 17013 is skipped after the empty check but before counting
                                // and diffing. It stays in srvGroupInfo with no diff items, so
                                // removeGroupsWithoutItems later saves it unchanged; its items are
                                // also kept out of pendingItems below.
                                Logger2.warning("TieFilterStoreManager", "不从这里更新new 包，略过;");
                                continue;
                            }
                            /***************更新new 包 特殊处理 END*******************/

                            nSrvTieItemCount += srvGroupItems.size();
                            // This group's local items come from the database and are consumed by
                            // the matching below: unchanged ones are removed, and the survivors
                            // are either changed items or items the server dropped.
                            List<TieTieItem2> localItems = TieTieTaskManager.getItemsByGroupId(srvGroupInfo.get(i).getGroup_id());

                            for (int k = srvGroupItems.size() - 1; k >= 0; k--) {
                                TieTieItem2 itemInfo = srvGroupItems.get(k);
                                itemInfo.setGroupType(srvGroupInfo.get(i).getGroup_type());
                                // A fresh status marks the item with isSaveAsset 1 and mDownStatus
                                // 2; if the item pool already holds this item id, that item's
                                // status is used instead.
                                TietieItemStatus taskInfo = new TietieItemStatus(itemInfo.getGroup_id(), itemInfo.getItem_id());
                                taskInfo.isSaveAsset = 1;
                                taskInfo.mDownStatus = 2;
                                TieTieItem2 localItemInfo = TieDataStore.getInstance().getItemPool().getItem(itemInfo.getItem_id());
                                if (localItemInfo != null) {
                                    taskInfo = localItemInfo.getTietieItemStatus();
                                    // With the same asset URL, the local image, sound and font
                                    // lists are copied onto the server item and the local status
                                    // is kept as is; with a different URL, the status is set to
                                    // isSaveAsset 1 and mDownStatus 2.
                                    if (itemInfo.getItem_url().equals(localItemInfo.getItem_url())) {
                                        copyAssets(localItemInfo, itemInfo);
                                    }else{
                                        taskInfo.isSaveAsset = 1;
                                        taskInfo.mDownStatus = 2;

                                    }
                                }
                                itemInfo.setTietieItemStatus(taskInfo);
                                // Finds the local entry with the same id by parsing its stored
                                // item JSON; the break stops at the first id match whether or not
                                // the versions agree.
                                for (int item_i = localItems.size() - 1; item_i >= 0; item_i--) {
                                    TieTieItem2 serverItem = TietieJsonParser.getInstance()
                                            .getGson().fromJson(localItems.get(item_i).getItemConten(), TieTieItem2.class);
                                    if (itemInfo.getItem_id() == serverItem.getItem_id()) {
                                        // Equal versions mean nothing changed, so both sides are
                                        // removed; removing index k is safe because the outer loop
                                        // runs backwards.
                                        if (itemInfo.getItem_version() == serverItem.getItem_version()) {
                                            // 贴贴不需要更新
                                            srvGroupItems.remove(k);
                                            localItems.remove(item_i);

                                        }
                                        break;
                                    }
                                }
                            }

                            // Statuses are gathered before saveUnchangedItems trims diffItems, so
                            // the logged status count can exceed the later item count.
                            for (TieTieItem2 item : srvGroupItems) {
                                diffItemStatues.add(item.getTietieItemStatus());
                            }
                            ArrayList<TieTieItem2> itemInfo = new ArrayList<TieTieItem2>();
                            // A remaining local item whose id is also in the remaining server list
                            // is a changed item and is kept; the rest exist only locally and go to
                            // removeTieItem.
                            for (int j = 0; j < localItems.size(); j++) {
                                int id = localItems.get(j).getItem_id();
                                boolean isFind = false;
                                for (int k = 0; k < srvGroupItems.size(); k++) {
                                    if (id == srvGroupItems.get(k).getItem_id()) {
                                        isFind = true;
                                        break;
                                    }
                                }
                                if (isFind) {
                                    itemInfo.add(localItems.get(j));
                                }
                            }

                            localItems.removeAll(itemInfo);
                            removeTieItem.addAll(localItems);

                            // 比较过的服务器数据
                            diffItems.addAll(srvGroupItems);
                        }

                        String summary = "diff items size :"
                                + diffItems.size() + ","
                                + "diff itemStatue size "
                                + diffItemStatues.size() + ", "
                                + "nSrvTieItemCount:" + nSrvTieItemCount + ", "
                                + "svr group size:" + srvGroupInfo.size() + ", "
                                + "removeTieItem.size():" + removeTieItem.size() + ", "
                                + "removeGroups.size: " + localGroupInfos.size();

                        Logger2.verbose("TieFilterStoreManager", summary);

                        // Items left only locally, across all groups, are deleted from the item
                        // table by id in a single call.
                        ArrayList<String> remove_item_ids = new ArrayList<String>();
                        for (int j = 0; j < removeTieItem.size(); j++) {
                            Logger2.warning("TieFilterStoreManager","从DB删除:" + j + "/" + removeTieItem.size() + "::::" + removeTieItem.get(j).getItem_id() + "/" + removeTieItem.get(j).getGroup_id());
                            remove_item_ids.add(removeTieItem.get(j).getItem_id() + "");
                        }
                        TieTieTaskManager.deleteItemsByIds(remove_item_ids, TieTieItemTable.class);


                        // 直接更新到缓存
                        Logger2.debug("TieFilterStoreManager", "更新的group的size--" + srvGroupInfo.size());

                        // The order matters: items with unchanged status are taken out of
                        // diffItems first, so removeGroupsWithoutItems also treats groups whose
                        // only diffs were those items as having nothing to update.
                        saveUnchangedItems(diffItems);
                        removeGroupsWithoutItems(srvGroupInfo, diffItems);

                        Logger2.verbose("TieFilterStoreManager", "尝试直接保存数据之后的数据 ，diff items size :"
                                + diffItems.size() + ","
                                + "diff itemStatue size "
                                + diffItemStatues.size() + ", "
                                + "nSrvTieItemCount:" + nSrvTieItemCount + ", "
                                + "svr group size:" + srvGroupInfo.size() + ", "
                                + "removeTieItem.size():" + removeTieItem.size() + ", "
                                + "removeGroups.size: " + localGroupInfos.size());

                        /***************过滤需要更新的所有包和相关资源 START*******************/
                        ArrayList<TieTieItem2> filterTie = new ArrayList<>();
                        ArrayList<TietieItemStatus> filterTietieItemStatuses = new ArrayList<>();
                        for (TieTieItem2 item : diffItems) {
                            // Diff items whose item status list contains 21 are applied
                            // immediately through updateFilterTietie instead of being left
                            // pending.
                            if (item.getItem_status().contains(21)) {
                                filterTie.add(item);
                                filterTietieItemStatuses.add(item.getTietieItemStatus());
                            }
                        }
                        // Matches flagged items to each server group with a nested scan, costing
                        // groups times flagged-items comparisons; a group is written only when
                        // CommonUtil.isValid accepts its item list.
                        for (TietieGroup group : srvGroupInfo) {
                            //!此处  性能谨慎
                            ArrayList<TieTieItem2> groupItems = new ArrayList<>();
                            for (TieTieItem2 item : filterTie) {
                                if (item.getGroup_id() == group.getGroup_id()) {
                                    groupItems.add(item);
                                }
                            }
                            if (CommonUtil.isValid((Object) groupItems)) {
                                updateFilterTietie(group, groupItems);
                            }
                        }
                        /***************过滤需要更新的所有包和相关资源 END*******************/


                        pendingGroups.addAll(srvGroupInfo);
                        Logger2.debug("TieFilterStoreManager", "更新的group的size--" + srvGroupInfo.size());

                        // Every diff item except those of group 17013 becomes pending.
                        for (TieTieItem2 item : diffItems) {

                            //略过 new包
                            if (item.getGroup_id() == 17013) continue;

                            pendingItems.add(item);
                        }

                        // An update event with state 37 is posted only when at least one item is
                        // pending.
                        if (pendingItems.size() > 0) {
                            EventFilterTietieUpdate eventFilterTietieUpdate = new EventFilterTietieUpdate(37);
                            long filterVersion = ItemIdCache.getLong("enter_filter_store_version", -2L);
                            // Icon rule, for example: with current 5 and server 5, the icon shows
                            // unless the version saved by saveEnterVersion is also 5. With current
                            // 4 and server 5, 5 is cached as the new filter_store_version and the
                            // icon shows.
                            if(currentVersion == serverVersion) {
                                eventFilterTietieUpdate.showUpdateIcon = serverVersion == filterVersion ? false: true;
                            }else{
                                ItemIdCache.putLong("filter_store_version", serverVersion);
                                eventFilterTietieUpdate.showUpdateIcon = true;
                            }

                            Logger2.verbose("TieFilterStoreManager"," eventFilterTietieUpdate:  " + eventFilterTietieUpdate.toString()+"  mCurrentVersion:"
                                    +currentVersion+"  mServerVersion: "+serverVersion+"  filterVersion:"+filterVersion);

                            EventBus.post(eventFilterTietieUpdate);

                        }
                    }else{
                        Logger2.error("TieFilterStoreManager", "server group文件下载不完全，不需要处理更新操作，主要避免挪包出错.");
                    }
                }

            } else {
                Logger2.error("TieFilterStoreManager","server groups文件下载失败，不需要处理更新操作，避免groups全部为空");
            }
        }
        Logger2.verbose("TieFilterStoreManager", "doing onCheckFilterVersion end.");
        lastCheckTime  = System.currentTimeMillis();

    }

    /**
     * Writes one group and its items to the database and drops them from the pending lists. It
     * then puts them into TieDataStore's group map and item pool, passes each item to addFilter,
     * and finally clears the group's rows from the three update tables.
     */
    public void updateFilterTietie(TietieGroup group, ArrayList<TieTieItem2> items) {
        Logger2.debug("TieFilterStoreManager","tie updateFilterTietie group:" + group.toString() + "items size:" + items.size());
        //更新数据库
        ArrayList<TietieGroup> groups = new ArrayList<>();
        groups.add(group);
        TieTieTaskManager.saveGroups(groups);
        ArrayList<TietieItemStatus> statuses = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            statuses.add(items.get(i).getTietieItemStatus());
        }
        TieTieTaskManager.saveItemStatuses(statuses);
        TieTieTaskManager.saveItems(items);

        //更新内存
        removeGroupById(pendingGroups, group.getGroup_id());

        // Every pending entry with a matching item id is removed, duplicates included.
        for (int i = 0; i < items.size(); i++) {
            removeItemById(pendingItems, items.get(i).getItem_id());
        }

        Logger2.debug("TieFilterStoreManager", "tie mergeUpdateFilterTietie merge需要更新的:group size:" + pendingGroups.size() + ":items size:" + pendingItems.size());
        //写入tietie_data_store
        if (group.isAutoDownload()) {
            TieDataStore.getInstance().putGroup(group);
            Logger2.debug("TieFilterStoreManager", "group更新了auto:" + group.toShortString());
        } else {
            TieDataStore.getInstance().putGroup(group);
            Logger2.debug("TieFilterStoreManager", "group更新了:" + group.toShortString());
        }
        // Each item is updated in the item pool, added to its group in TieDataStore, and then
        // passed to addFilter.
        for (TieTieItem2 item : items) {
            //更新内存
            TieDataStore.getInstance().getItemPool().updateItem(item);
            TieDataStore.getInstance().putItemToGroup(item);
            Logger2.debug("TieFilterStoreManager", "tietie更新了:" + item.toShortString());

            TieDataStore.getInstance().addFilter(item);
        }

        // Runs after the main tables are saved, clearing this group's entries from the update
        // group, status and item tables by group id.
        ArrayList<String> group_ids = new ArrayList<>();
        group_ids.add(group.getGroup_id() + "");
        TieTieTaskManager.deleteByGroupIds(group_ids, UpdateGroupItemDao.class);
        TieTieTaskManager.deleteByGroupIds(group_ids, UpdateTieStatusDao.class);
        TieTieTaskManager.deleteByGroupIds(group_ids, UpdateTieItemDao.class);
    }

    /**
     * Moves items whose status has mDownStatus 1 out of diffItems and saves them and their
     * statuses at once; scanning backwards keeps remove(i) from skipping entries. In
     * checkFilterVersion, a 1 here can only come from a reused local status with an unchanged URL,
     * since new or reset statuses hold 2.
     */
    private void saveUnchangedItems(ArrayList<TieTieItem2> diffItems) {
        ArrayList<TieTieItem2> unchanged_items =new ArrayList<>();
        ArrayList<TietieItemStatus> unchanged_statuses = new ArrayList<>();
        for (int i = diffItems.size() - 1 ;i >= 0; i--) {
            TieTieItem2 item = diffItems.get(i);
            if (item.getTietieItemStatus().mDownStatus == 1) {
                Logger2.verbose("TieFilterStoreManager", "资源不用更新，直接写入数据库 diff itemsID  : " + item.getItem_id() + "   ");
                unchanged_items.add(item);
                unchanged_statuses.add(item.getTietieItemStatus());

                diffItems.remove(i);
            }
        }
        TieTieTaskManager.saveItemStatuses(unchanged_statuses);
        TieTieTaskManager.saveItems(unchanged_items);
    }


    /**
     * Moves every server group that has no remaining diff item out of srvGroupInfo and saves those
     * groups in one batch, so srvGroupInfo afterwards holds only groups with something to update.
     */
    private void removeGroupsWithoutItems(ArrayList<TietieGroup> srvGroupInfo, ArrayList<TieTieItem2> diffItems) {
        ArrayList<TietieGroup> need_save_or_update_groups = new ArrayList<>();
        for (int i = srvGroupInfo.size() - 1; i >= 0; i--) {
            if (findGroupIndex(diffItems, srvGroupInfo.get(i).getGroup_id()) < 0) {
                //没有资源需要更新,直接写入数据库
                Logger2.verbose("TieFilterStoreManager", "资源不用更新，包里没有要更新的items, 直接写入数据库 groupID  : " + srvGroupInfo.get(i).getGroup_id() + "   ");
                need_save_or_update_groups.add(srvGroupInfo.get(i));
                srvGroupInfo.remove(i);
            }
        }
        TieTieTaskManager.saveGroups(need_save_or_update_groups);

    }
    /**
     * Returns the index of the first item with this group id, or -1; the caller only tests for a
     * negative result.
     */
    private int findGroupIndex(List<TieTieItem2> diffItems, int group_id) {
        for (int i = 0; i < diffItems.size(); i++) {
            if (diffItems.get(i).getGroup_id() == group_id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes every group with this id, scanning backwards so that removals do not skip entries;
     * the return value is always 0.
     */
    private int removeGroupById(List<TietieGroup> dstGroups, int groupId) {
        for (int i = dstGroups.size() - 1; i >= 0; i--) {
            if (dstGroups.get(i).getGroup_id() == groupId) {
                dstGroups.remove(i);
            }
        }
        return 0;
    }

    /**
     * Uses the same backward removal, by item id; always returns 0.
     */
    private int removeItemById(List<TieTieItem2> dstItems, int itemId) {
        for (int i = dstItems.size() - 1; i >= 0; i--) {
            if (dstItems.get(i).getItem_id() == itemId) {
                dstItems.remove(i);
            }
        }
        return 0;
    }


    /**
     * Gives the server item new list objects holding the local image, sound and font entries, so
     * adding to or removing from either list does not affect the other; null local lists leave the
     * server values unchanged.
     */
    private void copyAssets(TieTieItem2 localItem, TieTieItem2 serverItem) {
        if (localItem.getItem_images() != null) {
            serverItem.setItem_images(new ArrayList<>(localItem.getItem_images()));
        }
        if (localItem.getItem_sound() != null) {
            serverItem.setItem_sound(new ArrayList<>(localItem.getItem_sound()));
        }
        if (localItem.getItem_font() != null) {
            serverItem.setItem_font(new ArrayList<>(localItem.getItem_font()));
        }
    }

    /**
     * Returns the live list, so callers see later clears and additions made by checkFilterVersion.
     */
    public List<TietieGroup> getPendingGroups() {
        return pendingGroups;
    }

    public List<TieTieItem2> getPendingItems() {
        return pendingItems;
    }
    /**
     * Caches the last server version as the entered version, which hides the update icon while the
     * server version stays the same; non-positive versions, including the initial -1, are not
     * stored.
     */
    public void saveEnterVersion(){
        if(serverVersion>0){
            ItemIdCache.putLong("enter_filter_store_version", serverVersion);
        }

    }

    /**
     * Snapshots the stored filter groups and their statuses into memory, then clears the tietie
     * tables; the lists must be filled before clearTieTieTables runs.
     */
    public void loadLocalStatuses() {
        long startTime = System.currentTimeMillis();
        List<TietieGroup> srvGroupInfo = TieTieTaskManager.getGroups();
        // All three lists are cleared first, so a repeat call replaces their contents rather than
        // appending.
        pendingDownloadStatuses.clear();
        allStatuses.clear();
        groupList.clear();
        for (TietieGroup group : srvGroupInfo) {
            TietieGroup parsedGroup = TietieJsonParser.getInstance().getGson().fromJson(group.getItemGroupContent(), TietieGroup.class);
            // As in checkFilterVersion, the type comes from the group JSON in the row's content,
            // and only type 4 groups are kept.
            if (parsedGroup.getGroup_type() == 4) {
                groupList.add(parsedGroup);
                Logger2.error("dev -- group-- "+parsedGroup.toShortString());
                List<TietieItemStatus> statuses = TieTieTaskManager.getItemStatusesByItemId(parsedGroup.getGroup_id());
                for ( TietieItemStatus status : statuses) {
                    allStatuses.add(status);
                    // Pending downloads are statuses with isSaveAsset 1 and mDownStatus 1; every
                    // status of a kept group still goes into allStatuses.
                    if(status.isSaveAsset==1
                            &&status.mDownStatus == 1) {
                        pendingDownloadStatuses.add(status);
                    }
                }

            }
        }
        Logger2.error("dev groupList--"+groupList.size());
        Logger2.debug("TieFilterStoreManager","dev--删除数据库之前花费的时间time--"+(System.currentTimeMillis()-startTime));
        TieTieTaskManager.clearTieTieTables();
    }

    /**
     * Filled only by loadLocalStatuses and returned live by the getters below.
     */
    private List<TietieItemStatus> pendingDownloadStatuses = new ArrayList<>();

    private List<TietieItemStatus> allStatuses = new ArrayList<>();

    private List<TietieGroup> groupList = new ArrayList<>();

    public List<TietieItemStatus> getPendingDownloadStatuses() {
        return pendingDownloadStatuses;
    }

    public List<TietieItemStatus> getAllStatuses() {
        return allStatuses;
    }

    public List<TietieGroup> getFilterGroups() {
        return groupList;
    }

    /**
     * Sets the item's group type from the given group, adds the item to the pool if its id is
     * absent, links its id to the group, and saves it to the database.
     */
    public void saveItem(TieTieItem2 ti, TietieGroup group) {

        /**
         * 找到组件之后保存或者保存到自己分类的上面
         */
        ti.setGroupType(group.getGroup_type());

        TieDataStore.getInstance().getItemPool().addItemIfAbsent(ti); // 记录到自定义的池子
        TieDataStore.getInstance().putGroupItemId(group, ti.getItem_id()); // 记录到组件
        TieTieTaskManager.saveItem(ti);
    }

    /**
     * Works like the two-argument form but looks the group up in TieDataStore by the item's group
     * id; a null item is ignored.
     */
    public void saveItem(TieTieItem2 ti) {
        /**
         * 找到组件之后保存或者保存到自己分类的上面
         */
        if (ti != null) {
            TietieGroup group = TieDataStore.getInstance().getGroup(ti.getGroup_id());
            ti.setGroupType(group.getGroup_type());

            TieDataStore.getInstance().getItemPool().addItemIfAbsent(ti); // 记录到自定义的池子
            TieDataStore.getInstance().putGroupItemId(group, ti.getItem_id()); // 记录到组件
            TieTieTaskManager.saveItem(ti);
        }
    }

}
