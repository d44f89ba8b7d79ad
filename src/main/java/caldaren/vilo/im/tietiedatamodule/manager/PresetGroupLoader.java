/*
 * Runs as a ParallelTask where each index loads the items of one group from the shared list
 * through a fresh GroupItemsWithPathTask. All indices append into the same statuses and items
 * vectors, whose methods are synchronized, so entries from different groups can interleave. For
 * group 17013 the item JSON path is stored in ItemIdCache under "tie_group_new_path" before
 * loading. A load with no items appends a marker to the manager's logBuffer, and any exception is
 * logged and swallowed so one bad group does not stop the others.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.cache.ItemIdCache;
import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.concurrent.parallel.ParallelTask;

import java.util.ArrayList;
import java.util.Vector;

class PresetGroupLoader implements ParallelTask {
    final TietieTaskManager manager;
    final ArrayList groups;
    final Vector statuses;
    final Vector items;

    PresetGroupLoader(final TietieTaskManager manager, final ArrayList groups, final Vector statuses, final Vector items) {
        this.manager = manager;
        this.groups = groups;
        this.statuses = statuses;
        this.items = items;
    }

    @Override
    public void execute(int index) {
        try {
            GroupItemsWithPathTask groupItemsWithPathTask = new GroupItemsWithPathTask(this.manager);
            groupItemsWithPathTask.group = (TietieGroup) this.groups.get(index);
            groupItemsWithPathTask.statuses = this.statuses;
            groupItemsWithPathTask.items = this.items;
            int groupId = groupItemsWithPathTask.group.getGroup_id();
            groupItemsWithPathTask.path = TietieFileSystem.getInstance().getItemJsonPath(groupId);
            if (groupId == 17013) {
                ItemIdCache.putString("tie_group_new_path", groupItemsWithPathTask.path);
            }
            // loadItems never returns null, so size() alone decides failure.
            if (groupItemsWithPathTask.loadItems().size() <= 0) {
                // By this point a failed load has already set the group id to -1, so the entry
                // reads "-1er" followed by the timestamp and "#".
                this.manager.logBuffer.append(groupItemsWithPathTask.group.getGroup_id() +
                        "er" + this.manager.timestamp() + "#");
            }
        } catch (Exception e) {
            Logger2.d("TieTieTaskManager", "loadPresetTietieWithParallel", e);
        }
    }
}
