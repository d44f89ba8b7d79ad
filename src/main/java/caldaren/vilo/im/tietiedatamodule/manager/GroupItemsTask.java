/*
 * Loads the item list of one group from its item JSON file, builds a TietieItemStatus for each
 * item, and appends both to the shared vectors. The caller must assign group, items and statuses
 * before running it; call() only delegates to loadItems so the task can run on an executor. Each
 * status takes its download sequence from the manager's filterStatuses by matching item id, and
 * auto-download items are passed back to the manager through applyItemStatus. An empty or
 * unreadable file adds nothing and marks the group by setting its id to -1.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.TietieFileSystem;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import re.vilo.framework.log.TimeLog;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.Callable;

class GroupItemsTask implements Callable {
    final TietieTaskManager manager;

    String path;
    TietieGroup group;
    Vector<TieTieItem2> items;
    Vector<TietieItemStatus> statuses;

    public Object call() {
        return this.loadItems();
    }

    GroupItemsTask(final TietieTaskManager manager) {
        this.manager = manager;
    }

    public ArrayList<TieTieItem2> loadItems() {
        TimeLog info = new TimeLog("Task", new StringBuilder().append("groupid").append(this.group.getGroup_id()).toString());
        ArrayList<TieTieItem2> list = TietieJsonParser.getInstance().parseItems(TietieFileSystem.getInstance().getItemJsonPath(this.group.getGroup_id()));

        int n = list.size();
        // Zero items means parseItems found nothing or failed, since it returns an empty list on
        // error; the -1 group id and the empty returned list are the only failure signals, and the
        // timing log is never ended.
        if (n <= 0) {
            this.group.setGroup_id(-1);
        } else {
            TietieItemStatus status;
            int statusIndex;
            for (final TieTieItem2 item : list) {
                item.setGroupType(this.group.getGroup_type());
                status = new TietieItemStatus(this.group.getGroup_id(), item.getItem_id());
                statusIndex = 0;
                // Every filter status is checked, so if several share the item id the last match's
                // mDownLoadSeq wins; cost is items times filterStatuses.
                while (statusIndex < this.manager.filterStatuses.size()) {
                    if (status.getItemId() == this.manager.filterStatuses.get(statusIndex).getItemId()) {
                        status.mDownLoadSeq = this.manager.filterStatuses.get(statusIndex).mDownLoadSeq;
                    }
                    ++statusIndex;
                }
                if (item.isAutoDownload()) {
                    status.isSaveAsset = 2;
                    // This branch is only entered when isAutoDownload is true, so mDownStatus is
                    // always 1 here.
                    status.mDownStatus = (item.isAutoDownload() ? 1 : 2);
                    this.manager.applyItemStatus(item, status);
                } else {
                    // Non-auto items get mDownStatus 1 when checkResOK reports their resources
                    // present and 2 otherwise, and are not passed to applyItemStatus.
                    final boolean resourcesOk = item.checkResOK(false);
                    status.isSaveAsset = 1;
                    status.mDownStatus = (resourcesOk ? 1 : 2);
                }
                this.statuses.add(status);
            }
            // Items are added in one batch after all their statuses, so statuses[k] and items[k]
            // line up only while no other writer touches the vectors.
            this.items.addAll(list);
            info.end();
        }
        return list;
    }
}
