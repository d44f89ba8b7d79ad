/*
 * Loads one group's item JSON into shared item and status vectors, like GroupItemsTask, but also
 * maintains ItemIdCache for group 17013. For that group the item-id-to-URL map is cleared first
 * and then refilled with the URL of each auto-download item. The path field is assigned by
 * PresetGroupLoader, yet loadItems recomputes the path from the group id itself. A failed or empty
 * parse sets the group id to -1 and leaves the cache untouched.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.cache.ItemIdCache;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

class GroupItemsWithPathTask implements Callable {
    final TietieTaskManager manager;

    String path;
    TietieGroup group;
    Vector<TieTieItem2> items;
    Vector<TietieItemStatus> statuses;

    public Object call() {
        return this.loadItems();
    }

    GroupItemsWithPathTask(final TietieTaskManager manager) {
        this.manager = manager;
    }

    public ArrayList<TieTieItem2> loadItems() {

        String path = TietieFileSystem.getInstance().getItemJsonPath(this.group.getGroup_id());

        List<TieTieItem2> list = TietieJsonParser.getInstance().parseItems(path);

        int n = list.size();
        if (n <= 0) {
            this.group.setGroup_id(-1);
        } else {
            // The clear runs only after a non-empty parse, so a failed load keeps the previous map
            // entries.
            if (this.group.getGroup_id() == 17013) {
                // 清空item id对应到地址的map
                ItemIdCache.clearItems();
            }

            TietieItemStatus status;
            int statusIndex;
            for (final TieTieItem2 item : list) {
                item.setGroupType(this.group.getGroup_type());
                status = new TietieItemStatus(this.group.getGroup_id(), item.getItem_id());
                statusIndex = 0;
                // Linear scan over every filter status; with duplicate item ids the last match's
                // sequence is kept.
                while (statusIndex < this.manager.filterStatuses.size()) {
                    if (status.getItemId() == this.manager.filterStatuses.get(statusIndex).getItemId()) {
                        status.mDownLoadSeq = this.manager.filterStatuses.get(statusIndex).mDownLoadSeq;
                    }
                    ++statusIndex;
                }
                if (item.isAutoDownload()) {
                    status.isSaveAsset = 2;
                    // Always 1, since this branch requires isAutoDownload to be true.
                    status.mDownStatus = (item.isAutoDownload() ? 1 : 2);
                    this.manager.applyItemStatus(item, status);
                } else {
                    final boolean resourcesOk = item.checkResOK(false);
                    status.isSaveAsset = 1;
                    status.mDownStatus = (resourcesOk ? 1 : 2);
                }
                this.statuses.add(status);
                // This tests the item's own group id, not the task's group, so only items that
                // themselves carry 17013 are cached.
                if (item.getGroup_id() == 17013) {
                    if (item.isAutoDownload()) {
                        ItemIdCache.saveItem(item.getItem_id(), item.getItem_url());
                    }
                }
            }
            this.items.addAll(list);
        }
        // The cast holds because parseItems returns an ArrayList in every path.
        return (ArrayList<TieTieItem2>) list;
    }
}
