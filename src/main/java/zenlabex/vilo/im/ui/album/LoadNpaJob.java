/*
 * Rebuilds LiveController's grid from the saved drafts. runTask clears displayList and
 * editableList and puts the add-local entry first. It then adds each draft whose record holds
 * video data and whose item exists and is editable. onTaskFinished tells the registered listener
 * that loading is done.
 */
package zenlabex.vilo.im.ui.album;

import caldaren.vilo.im.takevideomodule.draft.DraftManager;
import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;

import java.util.List;

import zenlabex.vilo.im.ui.album.model.LiveInfo;
import zenlabex.vilo.im.ui.album.model.LiveItemRecord;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.thread.task.AsyncTask2;

class LoadNpaJob extends AsyncTask2 {

    final LiveController controller;

    LoadNpaJob(LiveController controller) {
        this.controller = controller;
    }

    @Override
    protected void runTask() {
        // Clearing first means repeated reloads do not duplicate entries. The selection in
        // liveInfos is kept.
        controller.clearDisplay();
        List<DraftModel> npaDrafts = DraftManager.getInstance().getAllDrafts();
        // The add-local tile always sits at index 0, so the size of displayList equals the number
        // of added drafts plus one.
        controller.displayList.add(LiveInfo.getAddLocalItem());
        if (CommonUtil.isValid((Object) npaDrafts)) {
            // Drafts are read from last to first, so the grid lists them in the reverse of the
            // order getAllDrafts returns.
            for (int i = npaDrafts.size() - 1; i >= 0; i--) {
                LiveItemRecord npaLiveItemRecord = LiveItemRecord.getLiveItemRecord(npaDrafts.get(i).getName());
                // A draft is skipped when it has no record or when its record has no model.
                NPAVideoDataModel npaData = npaLiveItemRecord != null ? npaLiveItemRecord.model : null;
                if (CommonUtil.isValid(npaData)) {

                    TieTieItem2 item = TieDataStore.getInstance().getFilterById(npaData.itemId);
                    if (CommonUtil.isValid(item) && item.isEditable()) {
                        // Two separate LiveInfo objects are built for each draft, so the two lists
                        // never share an entry.
                        controller.displayList.add(LiveInfo.getLiveItem(npaData));
                        controller.editableList.add(LiveInfo.getLiveItem(npaData));
                    }
                }
            }
        }
    }

    @Override
    protected void onTaskFinished() {
        Logger2.info(logTag, "getAllNPaData mliveInfo.size=" + controller.displayList.size());
        if (controller.listener != null) {
            controller.listener.onDataLoaded();
        }
    }
}
