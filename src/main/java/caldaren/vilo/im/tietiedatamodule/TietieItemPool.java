/*
 * Maps item ids to item objects for TieDataStore, which reaches it through getItemPool.
 * addItemIfAbsent keeps the first object stored for an id, putItem swaps in the new object, and
 * updateItem copies values into the stored object so references held elsewhere see the change.
 */
package caldaren.vilo.im.tietiedatamodule;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.HashMap;
import java.util.Map;

import re.vilo.framework.log.Logger2;

public class TietieItemPool {

    /**
     * Returns the live map. TieDataStore.clear empties the pool through it.
     */
    public Map<Integer, TieTieItem2> getItemMap() {
        return itemMap;
    }

    Map<Integer, TieTieItem2> itemMap = new HashMap<>();

    public void addItemIfAbsent(TieTieItem2 item) {
        if (item!=null) {
            if (!itemMap.containsKey(item.getItem_id())) {
                itemMap.put(item.getItem_id(), item);
            }
        }
    }

    public void putItem(TieTieItem2 item) {
        if (item != null) {
            if (itemMap.containsKey(item.getItem_id())) {
                itemMap.remove(item.getItem_id());
            }
            itemMap.put(item.getItem_id(), item);
        }
    }

    public void updateItem(TieTieItem2 item) {
        if (item!=null) {
            if (itemMap.containsKey(item.getItem_id())) {
                itemMap.get(item.getItem_id()).valueCopy(item);
            } else {
                itemMap.put(item.getItem_id(), item);
            }
        }
    }

    public TieTieItem2 getItem(int itemId) {
        return itemMap.get(itemId);
    }

    /**
     * Package-private; TieDataStore.removeItemFromGroup calls it after checking the pooled item's
     * group.
     */
    void deleteItem(int item_id) {
        Logger2.debug("TietieItemPool2", "delete item :" + item_id);
        itemMap.remove(item_id);
    }



    public void logItemCount() {
        Logger2.debug("TieTieTaskManager", "items size:" + itemMap.size());

    }

}
