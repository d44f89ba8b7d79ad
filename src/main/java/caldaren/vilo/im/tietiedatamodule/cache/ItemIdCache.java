/*
 * Keeps one JSON string per item in the FeatureConfig preference store under the key "item_id_"
 * plus the item id, so item 42 is stored as "item_id_42"; clearItems removes every key with that
 * prefix and leaves all other preferences in place.
 */
package caldaren.vilo.im.tietiedatamodule.cache;

import java.util.Map;

import re.vilo.framework.preference.FeatureConfig;

/**
 * Item Cache.
 */
public class ItemIdCache extends FeatureConfig {

    public static boolean hasItem(int itemId) {
        return contains("item_id_" + itemId);
    }

    public static void saveItem(int itemId, String item2Json) {
        putString("item_id_" + itemId, item2Json);
    }

    public static String loadItem(int itemId) {
        return getString("item_id_" + itemId);
    }

    public static void clearItems() {
        Map<String, ?> items = getInstance().getAll();
        for (String key : items.keySet()) {
            if (key.startsWith("item_id_")) {
                getInstance().getEditor().remove(key);
            }
        }
        getInstance().getEditor().commit();
    }
}
