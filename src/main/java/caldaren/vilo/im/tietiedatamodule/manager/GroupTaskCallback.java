/*
 * Loads one group's items per index. run(idx) takes the TietieGroup at that position in groups and
 * points a GroupItemsTask at the group's item JSON path. It also hands the task the shared
 * resultItems and resultGroups vectors, then calls loadItems. Every index writes into the same two
 * Vector instances. Exceptions are caught and logged per index, so one failing group does not end
 * the call.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.concurrent.task.IndexedTask;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 按索引为每个group加载items的任务
 */

class GroupTaskCallback implements IndexedTask {


    final TietieTaskManager owner;
    final ArrayList groups;
    final Vector resultItems;
    final Vector resultGroups;

    GroupTaskCallback(TietieTaskManager owner, ArrayList groups, Vector resultItems, Vector resultGroups) {
        this.owner = owner;
        this.groups = groups;
        this.resultItems = resultItems;
        this.resultGroups = resultGroups;
    }

    @Override
    public void run(int idx) {
        try {
            GroupItemsTask tieTieTask = new GroupItemsTask(owner);
            tieTieTask.group = (TietieGroup) groups.get(idx);
            int group_id = tieTieTask.group.getGroup_id();

            tieTieTask.items = resultItems;
            tieTieTask.statuses = resultGroups;
            tieTieTask.path = TietieFileSystem.getInstance().getItemJsonPath(group_id);
            tieTieTask.loadItems();
        } catch (Exception e) {
            Logger2.logException("TieTieTaskManager", e);
        }

    }
}
