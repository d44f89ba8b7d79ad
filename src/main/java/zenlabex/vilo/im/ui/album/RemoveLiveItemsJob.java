/*
 * Deletes the selected items in the background. It first removes them from the display and
 * editable lists, then deletes their media folders and drafts. Afterwards it empties the selection
 * and notifies the listener.
 */
package zenlabex.vilo.im.ui.album;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.thread.task.AsyncTask2;

class RemoveLiveItemsJob extends AsyncTask2 {

    final LiveController controller;

    RemoveLiveItemsJob(LiveController controller) {
        this.controller = controller;
    }

    @Override
    protected void runTask() {
        controller.deleteSelectedLocal();
        controller.deleteSelectedFiles();
    }

    @Override
    protected void onTaskFinished() {
        if (controller.listener != null) {
            // The selection is cleared only when a listener is set. Without one, liveInfos keeps
            // the deleted items.
            controller.liveInfos.clear();
            controller.listener.onDataRemoved();
            Logger2.info(logTag, "handle remove after mliveInfo.size=" + controller.displayList.size());
        }
    }
}
