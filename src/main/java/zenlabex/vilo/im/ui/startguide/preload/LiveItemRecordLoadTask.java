/*
 * Background task that calls LiveItemRecord.getLiveItemRecord for each draft's media name and, in
 * onFinish, runs PreLoadTaskController.migrateEffectTypeIfNeeded, which walks
 * LiveItemRecord.sLiveItemRecordCache.
 */
package zenlabex.vilo.im.ui.startguide.preload;

import caldaren.vilo.im.takevideomodule.draft.DraftManager;
import caldaren.vilo.im.takevideomodule.draft.model.DraftModel;

import java.util.List;

import zenlabex.vilo.im.ui.album.model.LiveItemRecord;

import re.vilo.framework.utils.thread.pool.AsyncTask2;

final class LiveItemRecordLoadTask extends AsyncTask2 {
    LiveItemRecordLoadTask() {
    }

    @Override
    protected void doInBackground() {
        // getAllDrafts must return a non-null list here.
        List<DraftModel> drafts = DraftManager.getInstance().getAllDrafts();
        for (int i = 0; i < drafts.size(); i++) {
            LiveItemRecord.getLiveItemRecord(drafts.get(i).getMediaName());
        }
    }

    @Override
    protected void onFinish() {
        PreLoadTaskController.migrateEffectTypeIfNeeded();
    }

}
