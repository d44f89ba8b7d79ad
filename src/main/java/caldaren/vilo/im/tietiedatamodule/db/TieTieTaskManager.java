/*
 * Static entry point that fetches table objects from DataBaseManager and hands them saves, loads
 * and deletes of items, groups, item statuses and recent items. Most methods return false, 0 or a
 * new empty list when the table is not available, and in that case never touch it. Single-object
 * saves wrap the object in a one-element list and reuse the batch path. A parallel set of Filter
 * methods reads and writes three separate update tables, which clearFilterTables empties, while
 * clearTieTieTables empties the main item, group and status tables.
 */
package caldaren.vilo.im.tietiedatamodule.db;

import android.text.TextUtils;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieRecentItem;
import caldaren.vilo.im.tietiedatamodule.db.dao.RecentItemTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.TieTieItemTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.TietieGroupTable;
import caldaren.vilo.im.tietiedatamodule.db.dao.TietieStatusItemDao;
import caldaren.vilo.im.tietiedatamodule.db.dao.UpdateGroupItemDao;
import caldaren.vilo.im.tietiedatamodule.db.dao.UpdateTieItemDao;
import caldaren.vilo.im.tietiedatamodule.db.dao.UpdateTieStatusDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.database.table.BaseTable;
import re.vilo.framework.log.Logger2;

public class TieTieTaskManager {

    /**
     * Goes through saveItems and so reaches TieTieItemTable.insertAll rather than insert, which
     * means the item_id <= 0 check in insert is not applied here.
     */
    public static boolean saveItem(TieTieItem2 item) {
        List<TieTieItem2> itemList = new ArrayList<>();
        itemList.add(item);
        return saveItems(itemList);
    }

    public static boolean saveRecentItem(TietieRecentItem item) {
        RecentItemTable dao = DataBaseManager.getInstance().getTable(RecentItemTable.class);
        // False when the table is not registered or when insert returns -1, which it does for a
        // null item or an item id of zero or below.
        return dao != null && -1 != dao.insert(item);
    }

    public static boolean saveItems(List<TieTieItem2> items) {
        TieTieItemTable dao = DataBaseManager.getInstance().getTable(TieTieItemTable.class);
        // insertAll returns -1 for a null or empty list, so an empty batch reports false.
        return dao != null && -1 != dao.insertAll(items);
    }

    public static <T extends BaseTable<?>> int countRows(Class<T> table) {
        Object dao = DataBaseManager.getInstance().getTable(table);
        // Passes no selection and no arguments to count; an unregistered table gives 0 rather than
        // an error.
        if (null != dao) return ((BaseTable<?>) dao).count(null, null);
        return 0;
    }

    /**
     * Deletes the rows of the given table whose column value is one of the given values.
     */
    private static <T extends BaseTable<?>> int deleteRowsByColumn(List<String> data, Class<T> dao, String column) {
        // Null or empty input returns 0 before the table is looked up and before anything is
        // logged.
        if (data == null || data.size() == 0) return 0;
        int ret = 0;
        T daoInstance = DataBaseManager.getInstance().getTable(dao);
        if (daoInstance != null) {
            // Builds one placeholder per value and binds the values as arguments, so only the
            // column name is spliced into the SQL; for example ["3", "7"] with item_id gives
            // "item_id in (?,?)" with arguments {"3", "7"}.
            ret = daoInstance.delete(column + " in (" + TextUtils.join(",", Collections.nCopies(data.size(), "?")) + ")",
                    data.toArray(new String[0]));
        }
        // Logged even when the table is missing, in which case ret stays 0.
        Logger2.verbose("TieTieTaskManager", "Class: " + dao.getSimpleName() + " delete: " + ret);
        return ret;
    }

    /**
     * The raw Class is passed straight through as the table type, so the caller must supply a
     * table class that has a group_id column.
     */
    @SuppressWarnings("rawtype")
    public static int deleteByGroupIds(List<String> groupIds, Class dao) {
        return deleteRowsByColumn(groupIds, dao, "group_id");
    }

    @SuppressWarnings("rawtype")
    public static int deleteItemsByIds(List<String> itemIds, Class dao) {
        return deleteRowsByColumn(itemIds, dao, "item_id");
    }

    /**
     * Runs the same query as deleteItemsByIds, deleting rows whose item_id is in itemIds.
     */
    @SuppressWarnings("rawtype")
    public static int removeItemsByIds(List<String> itemIds, Class dao) {
        return deleteRowsByColumn(itemIds, dao, "item_id");
    }

    @Deprecated
    public static List<TietieGroup> getGroups() {
        List<TietieGroup> result = new ArrayList<>();
        TietieGroupTable dao = DataBaseManager.getInstance().getTable(TietieGroupTable.class);
        // Replaced by the result of getAllGroups, which builds its own new list and never returns
        // null.
        if (dao != null) result = dao.getAllGroups();
        return result;

    }

    public static TietieItemStatus getItemStatus(int itemIndex) {
        TietieStatusItemDao businessDao = DataBaseManager.getInstance().getTable(TietieStatusItemDao.class);
        // itemIndex becomes the string argument for the item_id=? selection, and the first
        // matching row is cast to TietieItemStatus.
        String[] where = new String[1];
        where[0] = itemIndex + "";
        return (TietieItemStatus) businessDao.queryFirst("item_id=?", where, null);

    }

    public static List<TietieItemStatus> getAllItemStatuses() {
        List<TietieItemStatus> result = new ArrayList<>();
        TietieStatusItemDao dao = DataBaseManager.getInstance().getTable(TietieStatusItemDao.class);
        if (dao != null) result = dao.loadAll();
        return result;
    }

    public static List<TieTieItem2> getAllItems() {
        List<TieTieItem2> result = new ArrayList<>();
        TieTieItemTable dao = DataBaseManager.getInstance().getTable(TieTieItemTable.class);
        // Only rows with a positive item_id come back.
        if (dao != null) result = dao.getAllItems();
        return result;
    }

    public static List<TietieRecentItem> getRecentItems() {
        List<TietieRecentItem> result = new ArrayList<>();
        RecentItemTable dao = DataBaseManager.getInstance().getTable(RecentItemTable.class);
        // Recent items come back newest timestamp first.
        if (dao != null) result = dao.getAllRecentItems();
        return result;
    }

    public static List<TieTieItem2> getItemsByGroupId(int id) {
        List<TieTieItem2> result = new ArrayList<>();
        TieTieItemTable dao = DataBaseManager.getInstance().getTable(TieTieItemTable.class);
        if (dao != null) result = dao.getItemsByGroupId(id);
        return result;
    }

    public static List<TieTieItem2> getItemsByItemId(int itemId) {
        List<TieTieItem2> result = new ArrayList<>();
        TieTieItemTable dao = DataBaseManager.getInstance().getTable(TieTieItemTable.class);
        // Selects by item_id and orders by version; since item_id is UNIQUE in that table, the
        // list holds at most one entry.
        if (dao != null) result = dao.getItemVersions(itemId);
        return result;
    }

    public static List<TietieItemStatus> getItemStatusesByItemId(int groupId) {
        List<TietieItemStatus> result = new ArrayList<>();
        TietieStatusItemDao dao = DataBaseManager.getInstance().getTable(TietieStatusItemDao.class);
        // The argument, named groupId here, goes to loadByGroup, so statuses are selected by
        // group.
        if (dao != null) result = dao.loadByGroup(groupId);
        return result;
    }

    public static boolean saveGroups(ArrayList<TietieGroup> groups) {
        TietieGroupTable dao = DataBaseManager.getInstance().getTable(TietieGroupTable.class);
        // False only when the table is missing or when insertAll returns -1, which happens for a
        // null or empty list.
        return dao != null && -1 != dao.insertAll(groups);
    }

    public static boolean saveItemStatus(TietieItemStatus item) {
        List<TietieItemStatus> itemList = new ArrayList<>();
        itemList.add(item);
        return saveItemStatuses(itemList);
    }

    public static boolean saveItemStatuses(List<TietieItemStatus> items) {
        TietieStatusItemDao dao = DataBaseManager.getInstance().getTable(TietieStatusItemDao.class);
        return dao != null && -1 != dao.insertAll(items);
    }

    /**
     * 清空TieTie相关表格数据
     * <p/>
     */
    public static void clearTieTieTables() {
        // Empties the status, group and item tables in that order; the recent-item table is left
        // as it is.
        Logger2.debug("TieTieTaskManager", "清空贴贴status表");
        TietieStatusItemDao statusItemDao = DataBaseManager.getInstance().getTable(TietieStatusItemDao.class);
        statusItemDao.delete(null, null);

        Logger2.debug("TieTieTaskManager", "清空贴贴group表");
        TietieGroupTable daoGroup = DataBaseManager.getInstance().getTable(TietieGroupTable.class);
        daoGroup.delete(null, null);

        Logger2.debug("TieTieTaskManager", "清空贴贴item表");
        TieTieItemTable daoItem = DataBaseManager.getInstance().getTable(TieTieItemTable.class);
        daoItem.delete(null, null);
    }

    // 下面是更新专用的存储
    // 更新时，向以下缓存表存储filter返回的数据，不和正式数据表产生冲突
    public static boolean saveFilterItems(List<TieTieItem2> items) {
        UpdateTieItemDao dao = DataBaseManager.getInstance().getTable(UpdateTieItemDao.class);
        return dao != null && -1 != dao.insertAll(items);
    }

    public static boolean saveFilterGroups(List<TietieGroup> items) {
        UpdateGroupItemDao dao = DataBaseManager.getInstance().getTable(UpdateGroupItemDao.class);
        return dao != null && -1 != dao.insertAll(items);
    }

    public static List<TieTieItem2> getFilterItems() {
        List<TieTieItem2> result = new ArrayList<>();
        UpdateTieItemDao dao = DataBaseManager.getInstance().getTable(UpdateTieItemDao.class);
        if (dao != null) result = dao.loadAll();
        return result;
    }

    public static List<TietieGroup> getFilterGroups() {
        List<TietieGroup> result = new ArrayList<>();
        UpdateGroupItemDao dao = DataBaseManager.getInstance().getTable(UpdateGroupItemDao.class);
        if (dao != null) result = dao.loadAll();
        return result;
    }

    public static boolean saveFilterItemStatuses(List<TietieItemStatus> items) {
        UpdateTieStatusDao dao = DataBaseManager.getInstance().getTable(UpdateTieStatusDao.class);
        return dao != null && -1 != dao.insertAll(items);
    }

    public static List<TietieItemStatus> getFilterItemStatuses() {
        List<TietieItemStatus> result = new ArrayList<>();
        UpdateTieStatusDao dao = DataBaseManager.getInstance().getTable(UpdateTieStatusDao.class);
        if (dao != null) result = dao.loadAll();
        return result;
    }

    public static void clearFilterTables() {
        // The three staging tables are cleared one after another with a null selection, leaving
        // the main item, group and status tables untouched.
        UpdateTieItemDao crashTieTieItemDao = DataBaseManager.getInstance().getTable(UpdateTieItemDao.class);
        Logger2.debug("TieTieTaskManager", "清空滤镜更新Items缓存表");
        crashTieTieItemDao.delete(null, null);

        UpdateGroupItemDao crashGroupsDao = DataBaseManager.getInstance().getTable(UpdateGroupItemDao.class);
        Logger2.debug("TieTieTaskManager", "清空滤镜更新Groups缓存表");
        crashGroupsDao.delete(null, null);

        UpdateTieStatusDao crashStatusDao = DataBaseManager.getInstance().getTable(UpdateTieStatusDao.class);
        Logger2.debug("TieTieTaskManager", "清空滤镜更新ItemStatus缓存表");
        crashStatusDao.delete(null, null);
    }
}
