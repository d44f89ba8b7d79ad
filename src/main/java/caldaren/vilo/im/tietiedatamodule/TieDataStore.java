/*
 * Holds the in-memory sticker catalogue shared through getInstance: groups by id, each group's
 * list of item ids, a list of filter items, and an item pool keyed by item id. putGroup must
 * register a group before putItemToGroup can file an item under it, because that method looks the
 * group up by id and returns early otherwise. The suit queries resolve a filter, follow its linked
 * group ids and load those groups' items, either from task-manager rows parsed from JSON or from
 * the pool. pruneEmptyGroups and mirrorHotItems rework the group-to-item lists after loading, and
 * clear empties both maps, the filter list and the pool.
 */
package caldaren.vilo.im.tietiedatamodule;

import caldaren.vilo.core.AppConstants;
import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.tietiedatamodule.manager.TietieJsonParser;
import caldaren.vilo.im.tietiedatamodule.db.TieTieTaskManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;

import com.nostra13.universalimageloader.yoyo.core.download.ImageDownloader;

import re.vilo.framework.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class TieDataStore {
    private static TieDataStore instance;
    /**
     * Keyed by group object, but every method here scans the keys and matches by group id, so a
     * later object with a known id is filed under the key already present.
     */
    private Map<TietieGroup, List<Integer>> groupTieIdMap = new HashMap<>();
    private Map<Integer, TietieGroup> groupIdMap = new HashMap<>();

    /**
     * addFilter checks this list with equals, and the other methods scan it by item id; getFilters
     * hands out this same list.
     */
    private List<TieTieItem2> filterItems = new ArrayList<>();

    /**
     * Static, yet every constructor call rebuilds it, so constructing another store replaces the
     * group that addToDefaultGroup files ids under.
     */
    private  static TietieGroup defaultGroup;
    public static TieDataStore getInstance() {
        if (instance == null) {
            instance = new TieDataStore();
        }
        return instance;
    }

    public TieDataStore() {
        defaultGroup = new TietieGroup(-20161103);
        defaultGroup.setGroup_id(-20161103);
        defaultGroup.setGroup_seq(Integer.MAX_VALUE);
        // The cover is a drawable resource id wrapped in the image loader's drawable scheme, so it
        // is loaded from app resources rather than fetched.
        defaultGroup.setGroup_cover(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(AppConstants.defaultGroupCover)));
    }

    private TietieItemPool itemPool = new TietieItemPool();

    /**
     * Recreates the pool if the field is null, so callers should go through this getter rather
     * than the field.
     */
    public TietieItemPool getItemPool() {
        if(itemPool==null)
        itemPool = new TietieItemPool();
        return itemPool;
    }

    /**
     * For a known id the new values are copied into the stored object, which keeps it the same
     * object that putItemToGroup may have placed as a key in groupTieIdMap; null is ignored.
     */
    public void putGroup(TietieGroup group) {
        if (group != null) {
            if (hasGroup(group.getGroup_id())) {
                groupIdMap.get(group.getGroup_id()).valueCopy(group);
            } else {
                groupIdMap.put(group.getGroup_id(), group);
            }
        }
    }


    public void logFilterCount() {
        Logger2.debug("TieTieTaskManager", "滤镜数量:" + filterItems.size());
    }

    /**
     * An entry equal to filter blocks the add; otherwise any entries with the same item id are
     * dropped first, so adding through here leaves one filter per id and the newest object wins.
     */
    public void addFilter(TieTieItem2 filter) {
        if (!filterItems.contains(filter)) {
            removeFilter(filter);
            filterItems.add(filter);
        }
    }

    public void removeFilter(TieTieItem2 filter) {
        // Walks backwards so that removing index i does not shift entries that are still to be
        // checked.
        for (int i = filterItems.size() - 1; i >= 0; i--) {
            if (filterItems.get(i).getItem_id() == filter.getItem_id()) {
                filterItems.remove(i);
            }
        }
    }

    public static boolean isItemValid(TieTieItem2 tieTieItem2) {
        return true;
    }


    /**
     * 查找过滤器
     */
    public TieTieItem2 getFilterById(int id) {
        for (TieTieItem2 tieTieItem2 : filterItems) {
            if (tieTieItem2.getItem_id() == id) {
                return tieTieItem2;
            }
        }
        return null;
    }

    /**
     * 判断过滤器是否有组合
     *
     * @param filterId 过滤器ID
     */
    public boolean hasSuit(int filterId, boolean random) {
        // With random the filter comes from filterItems and the suit items from task-manager rows;
        // otherwise both come from the pool. Returns true as soon as any linked group yields an
        // item, and false for an unknown filter or one with no linked groups.
        TieTieItem2 filterItem = findItem(filterId, random);
        List<Integer> groups = filterItem == null ? null : filterItem.getItem_filter_link_groups();
        Logger2.debug("TieDataStore2", "hasSuit:groups:" + groups+"  filterId:"+filterId);
        if (!CommonUtil.isValid((Object) groups)) {
            return false;
        }

        for (Integer toGet : groups) {
            List<TieTieItem2> suitItems = loadSuitItems(toGet, random);
            int count = suitItems.size();
            if (count > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * True when more than one outcome can be drawn: two or more linked groups, or a single group
     * in which several items share a name. Example: names A, A, B give A a list of two, so true;
     * names A, B, C give false.
     */
    public boolean hasRandomSuit(int filterId, boolean random) {
        Logger2.debug("TieDataStore2", "hasRandomSuit:filterId:" + filterId);
        TieTieItem2 filterItem = findItem(filterId, random);
        if (!CommonUtil.isValid(filterItem)) {
            return false;
        }

        List<Integer> groups = filterItem.getItem_filter_link_groups();
        Logger2.debug("TieDataStore2", "hasRandomSuit:groups:" + groups);

        if (CommonUtil.isValid((Object) groups)) {

            if (groups.size() > 1) {
                return true;
            }

            // Exactly one linked group is left here, because larger lists returned true above.
            List<TieTieItem2> suitItems = loadSuitItems(groups.get(0), random);
            // Items sharing a name form one slot, the same grouping getSuitsByFilter draws one
            // item from.
            Map<String, List<TieTieItem2>> group2Items = new HashMap<>();
            for (TieTieItem2 Ttitem : suitItems) {
                if (group2Items.containsKey(Ttitem.getItem_name())) {
                    group2Items.get(Ttitem.getItem_name()).add(Ttitem);
                } else {
                    List<TieTieItem2> items = new ArrayList<>();
                    items.add(Ttitem);
                    group2Items.put(Ttitem.getItem_name(), items);
                }
            }

            for (List<TieTieItem2> items : group2Items.values()) {
                if (items.size() > 1) {
                    return true;
                }
            }

        }

        Logger2.debug("TieDataStore2", "hasRandomSuit:last:false");
        return false;
    }

    /**
     * 根据过滤器获取相应的组合
     */
    public Vector<TieTieItem2> getSuitsByFilter(int filterId, boolean random, int groupSeq) {
        // Picks one linked group at random, skipping index groupSeq, then one random item for each
        // distinct item name in that group; the result order follows HashMap iteration, not item
        // order.
        Logger2.debug("TieDataStore2", "getSuitsByFilter:filterId:" + filterId);
        //获取所有组合
        Vector<TieTieItem2> all = new Vector<>();

        TieTieItem2 filterItem = findItem(filterId, random);
        List<Integer> groups = filterItem == null ? null : filterItem.getItem_filter_link_groups();
        Logger2.debug("TieDataStore2", "getSuitsByFilter:groups:" + groups);

        if (CommonUtil.isValid((Object) groups)) {
                        /*随机从组合中选取需要的结果*/
                int toGetIndex = randomIndex(groups.size(), groupSeq);
            List<TieTieItem2> suitItems = loadSuitItems(groups.get(toGetIndex), random);

            Map<String, List<TieTieItem2>> group2Items = new HashMap<>();
            for (TieTieItem2 Ttitem : suitItems) {
                if (group2Items.containsKey(Ttitem.getItem_name())) {
                    group2Items.get(Ttitem.getItem_name()).add(Ttitem);
                } else {
                    List<TieTieItem2> items = new ArrayList<>();
                    items.add(Ttitem);
                    group2Items.put(Ttitem.getItem_name(), items);
                }
            }

            for (List<TieTieItem2> items : group2Items.values()) {
                // Passing -1 excludes nothing, since nextInt never returns a negative value.
                all.add(items.get(randomIndex(items.size(), -1)));
            }

        }

        Logger2.debug("TieDataStore2", "getSuitsByFilter:" + all);
        return all;
    }

    /**
     * Random mode builds fresh items by parsing each task-manager row's JSON content, so they are
     * separate from the pool and carry a new status and group type 4. Otherwise it adds the pool's
     * object for each stored id of the group, exactly as getItem returns it, which is null for an
     * id not in the pool.
     */
    private List<TieTieItem2> loadSuitItems(int group_id, boolean random) {
        List<TieTieItem2> suitItems = new ArrayList<>();
        if (random) {
            List<TieTieItem2> items = TieTieTaskManager.getItemsByGroupId(group_id);
            for (TieTieItem2 tableItem : items) {

                TieTieItem2 parsedItem = TietieJsonParser.getInstance().getGson().fromJson(tableItem.getItemConten(), TieTieItem2.class);
                TietieItemStatus status = new TietieItemStatus(parsedItem.getGroup_id(), parsedItem.getItem_id());
                status.isSaveAsset = 2;
                status.mDownStatus = 1;
                parsedItem.setTietieItemStatus(status);
                parsedItem.setGroupType(4);
                suitItems.add(parsedItem);
            }
        } else {
            List<Integer> ids = findGroupItemIds(group_id);

            for (int itemID : ids) {
                TieTieItem2 poolItem = getItemPool().getItem(itemID);
                suitItems.add(poolItem);
            }
        }

        return suitItems;
    }

    /**
     * Random mode resolves the id against the filter list, otherwise against the pool; either way
     * null when absent.
     */
    private TieTieItem2 findItem(int id, boolean random) {
        TieTieItem2 item;
        if (random) {
            item = getFilterById(id);
        } else {
            item = getItemPool().getItem(id);
        }
        return item;
    }


    /**
     * Returns 0 for sizes up to one without drawing; otherwise draws from 0 to size-1 until the
     * value differs from exclude. Example: size 3 and exclude 1 give 0 or 2; an exclude outside
     * the range never matches, so the first draw is returned.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public int randomIndex(int size, int exclude) {
        if (size <= 1) {
            return 0;
        }
        int type = size;
        Random ran = new Random();
        while(true){
            int retun = ran.nextInt(type);
            if(retun==exclude){

            }else {
                return retun;
            }
        }
    }

    /**
     * Resolves the filter stored under TietieConstant.defaultId and returns its group, or null if
     * either lookup finds nothing.
     */
    public TietieGroup getSelectedGroup(){
        TieTieItem2 filter = getInstance().getFilterById(TietieConstant.defaultId);
        return filter == null ? null : getGroup(filter.getGroup_id());
    }

    /**
     * Returns the live list, so changes made by callers alter the store's filters.
     */
    public List<TieTieItem2> getFilters() {
        return this.filterItems;
    }

    public boolean hasGroup(int group_id) {
        return groupIdMap.containsKey(group_id);
    }

    /**
     * Scans every registered group; the result follows HashMap key order.
     */
    public List<TietieGroup> getGroupsByType(int type) {

        List<TietieGroup> groups = new ArrayList<>();
        for (int id : groupIdMap.keySet()) {
            TietieGroup group = groupIdMap.get(id);
            if (group.getGroup_type() == type) {
                Logger2.debug("TieDataStore2", "group_id:" + group.getGroup_id() + ":name:" + group.getGroup_name()+":type:"+type);
                    groups.add(group);


            }
        }

        return groups;
    }

    /**
     * Ids of type 4 groups as decimal strings; type 4 is also the group type loadSuitItems assigns
     * to parsed items.
     */
    public ArrayList<String> getGroupIdStrings(){
        ArrayList<String> ids=new ArrayList<>();
        for(TietieGroup group:getGroupsByType(4)){
            ids.add(""+group.getGroup_id());
        }
        return ids;
    }

    /**
     * Concatenates the id lists of all matching groups for each type in turn, so an id held by two
     * matching groups, or a type listed twice, appears more than once.
     */
    public List<Integer> getItemIdsByTypes(int[] types) {

        List<Integer> itemIds = new ArrayList<>();
        for (Integer type : types) {
            for (TietieGroup group : groupTieIdMap.keySet()) {
                if (group.getGroup_type() == type) {
                    itemIds.addAll(groupTieIdMap.get(group));
                }
            }
        }

        return itemIds;
    }

    /**
     * Returns the stored list of the first matching group in key order, not a copy, so the
     * caller's changes alter the store; no match yields a new empty list.
     */
    public List<Integer> getItemIdsForType(int type) {

        List<Integer> itemIds = new ArrayList<>();
        for (TietieGroup group : groupTieIdMap.keySet()) {
            if (group.getGroup_type() == type) {
                Logger2.debug("TieDataStore2", "group_id:" + group.getGroup_id() + ":name:" + group.getGroup_name()+":type:"+type);
                itemIds = groupTieIdMap.get(group);
                break;
            }
        }
        return itemIds;
    }

    /**
     * Removes the id from the group whose id matches the item's group id, then drops the pooled
     * item only if it still belongs to that group, so a pooled entry now filed under another group
     * survives.
     */
    public void removeItemFromGroup(TieTieItem2 item2Remove){
        int group_id = item2Remove.getGroup_id();
        for (TietieGroup group : groupTieIdMap.keySet()) {
            if (group.getGroup_id() == group_id) {
                // Integer.valueOf selects List.remove(Object); an int argument would remove by
                // index instead.
                groupTieIdMap.get(group).remove(Integer.valueOf(item2Remove.getItem_id()));
                break;
            }
        }


        TieTieItem2 itemInPool = getItemPool().getItem(item2Remove.getItem_id());
        if (itemInPool != null) {
            if (itemInPool.getGroup_id() == group_id) {
                getItemPool().deleteItem(item2Remove.getItem_id());
            }
        }
    }

    /**
     * Goes through putGroupItemId, so the first call creates the default group's id list and later
     * calls skip ids already listed.
     */
    public void addToDefaultGroup(int mId) {
        putGroupItemId(defaultGroup,mId);
    }
    public void removeFromDefaultGroup(int mId) {
        // The default group has no list until an id has been added, hence the null check.
        if(groupTieIdMap.get(defaultGroup)!=null)
        groupTieIdMap.get(defaultGroup).remove(Integer.valueOf(mId));
    }
    public TietieGroup getDefaultGroup() {
        return defaultGroup;
    }


    /**
     * Matches a known key by group id and appends item_id once; for an unseen id the passed group
     * object becomes the new key with a one-element list. Unlike putItemToGroup, it needs no entry
     * in groupIdMap.
     */
    public void putGroupItemId(TietieGroup group, int item_id) {
        Logger2.debug("TieDataStore2", "putGroupItemIds:" + group.getGroup_name() + ":item_id:" + item_id);
        if (group != null) {
            boolean ifAdd = false;
            for (TietieGroup knownGroup : groupTieIdMap.keySet()) {
                if (group.getGroup_id() == knownGroup.getGroup_id()) {
                    if (!groupTieIdMap.get(knownGroup).contains(item_id))
                        groupTieIdMap.get(knownGroup).add(item_id);

                    ifAdd = true;
                    break;
                }
            }
            if (!ifAdd) {
                List<Integer> ids = new ArrayList<>();
                ids.add(item_id);
                groupTieIdMap.put(group, ids);
            }
        }
    }

    /**
     * The group must already be in groupIdMap; the item then takes that group's type, and the
     * groupIdMap object becomes the key if no key with that id exists yet. Ids already listed are
     * not added again.
     */
    public void putItemToGroup(TieTieItem2 item) {
        if (item != null) {

            TietieGroup group = getGroup(item.getGroup_id());
            if (group != null) {
                item.setGroupType(group.getGroup_type());
            } else {
                Logger2.debug("TieDataStore2", "group is null for item:" + item.toString());
                return;
            }

            boolean ifAdd = false;
            for (TietieGroup knownGroup : groupTieIdMap.keySet()) {
                if (item.getGroup_id() == knownGroup.getGroup_id()) {
                    if (!groupTieIdMap.get(knownGroup).contains(item.getItem_id()))
                        groupTieIdMap.get(knownGroup).add(item.getItem_id());

                    ifAdd = true;
                    break;
                }
            }
            if (!ifAdd) {
                List<Integer> ids = new ArrayList<>();
                ids.add(item.getItem_id());
                groupTieIdMap.put(group, ids);
            }
        }
    }


    public TietieGroup getGroup(int group_id) {
        if (groupIdMap.containsKey(group_id)) {
            return groupIdMap.get(group_id);
        }
        return null;
    }


    /**
     * The loop stops right after removing, because advancing a HashMap key iterator after a
     * structural change throws ConcurrentModificationException. Items stay in the pool.
     */
    public void removeGroup(TietieGroup o) {
        groupIdMap.remove(o.getGroup_id());

        for (TietieGroup group : groupTieIdMap.keySet()) {
            if (group.getGroup_id() == o.getGroup_id()) {
                Logger2.debug("TieDataStore2", "移除group tie id map :" + group.toShortString());
                groupTieIdMap.remove(group);
                break;
            }
        }
    }
    /**
     * Returns the stored list itself when found, and otherwise a new empty list, so callers never
     * receive null.
     */
    public List<Integer> findGroupItemIds(int group_id) {
        for (TietieGroup group : groupTieIdMap.keySet()) {
            if (group.getGroup_id() == group_id) {
                List<Integer> itemIds = groupTieIdMap.get(group);
                if (itemIds != null) {
                    return itemIds;
                }
            }
        }

        return new ArrayList<>();
    }

    public List<Integer> getGroupItemIds(TietieGroup group) {

        return findGroupItemIds(group.getGroup_id());


    }


    public void dumpState() {
        Logger2.debug("TieTieTaskManager", "devx  groups size:" + groupIdMap.size());
        Logger2.debug("TieTieTaskManager", "devx    mGroupTieIdMap size:" + groupTieIdMap.size());
        getItemPool().logItemCount();
    }


    /**
     * First drops empty id lists, then drops groups from groupIdMap that no longer have any id
     * list, except group id 17013, which this method never removes. Removals are collected first
     * and applied afterwards, so neither map changes while it is being iterated.
     */
    public void pruneEmptyGroups() {
        List<TietieGroup> shouldRemove = new ArrayList<>();
        for (Map.Entry<TietieGroup, List<Integer>> entry : groupTieIdMap.entrySet()) {
            if (entry.getValue().size() == 0) {
                shouldRemove.add(entry.getKey());
            }
        }
        for (TietieGroup group : shouldRemove) {
            groupTieIdMap.remove(group);
            Logger2.debug("TieTieTaskManager", "删除group map空包:" + group.toShortString());
        }

        List<Integer> shouldRemoveGroup = new ArrayList<>();
        for (Integer group_id : groupIdMap.keySet()) {
            if (group_id == 17013) {
                continue;
            }
            boolean remove = true;
            for (TietieGroup group : groupTieIdMap.keySet()) {
                if (group.getGroup_id() == group_id) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                shouldRemoveGroup.add(group_id);
            }
        }

        for (Integer group_id : shouldRemoveGroup) {
            groupIdMap.remove(group_id);
            Logger2.debug("TieTieTaskManager", "删除group空包:" + group_id);
        }
    }

    /**
     * Finds the type 1 group with id 16591 and appends to its list every id from other type 1
     * groups whose pooled item reports isHotGroup, skipping ids it already holds. Every such id
     * must be in the pool, since getItem's result is used directly.
     */
    public void mirrorHotItems() {
        Logger2.debug("TieTieTaskManager", "mirrorHotSticker" );
        TietieGroup mirrorGroup = null;

        for (Map.Entry<TietieGroup, List<Integer>> entry : groupTieIdMap.entrySet()) {
            if (entry.getKey().getGroup_type() == 1) {
                if (entry.getKey().getGroup_id() == 16591) {
                    mirrorGroup = entry.getKey();
                    break;
                }
            }
        }

        for (Map.Entry<TietieGroup, List<Integer>> entry : groupTieIdMap.entrySet()) {
            if (entry.getKey().getGroup_type() == 1) {
                if (entry.getKey().getGroup_id() == 16591) {
                    continue;
                }
                List<Integer> itemIds = entry.getValue();
                for (int item_id : itemIds) {
                    if (getItemPool().getItem(item_id).isHotGroup()) {
                        if (mirrorGroup != null && !groupTieIdMap.get(mirrorGroup).contains(item_id)) {
                            groupTieIdMap.get(mirrorGroup).add(item_id);
                        }
                    }
                }
            }
        }
    }

    /**
     * The pool is emptied through its live map, so the pool object and the default group remain.
     */
    public void clear() {
        groupIdMap.clear();
        groupTieIdMap.clear();
        filterItems.clear();
        getItemPool().getItemMap().clear();
    }
}
