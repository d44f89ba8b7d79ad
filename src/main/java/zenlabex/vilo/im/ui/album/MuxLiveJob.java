/*
 * Combines the chosen videos into one movie and opens the live edit screen on success. runTask
 * picks the first item for EditLiveLogic, runs the muxer and then waits for the cache.
 * onTaskFinished branches on the result stored in succeeded: on success it navigates and records
 * stats, and on failure it shows a toast and posts event 99.
 */
package zenlabex.vilo.im.ui.album;

import android.os.Message;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.takevideomodule.takeNpa.MovieMuxerController;
import caldaren.vilo.im.takevideomodule.takeNpa.NPAVideoDataModel;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.TietieConstant;
import caldaren.vilo.im.tietiedatamodule.manager.TietieTaskManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.edit.event.EditFragmentLoadEvent;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.ToastUtil;
import re.vilo.framework.utils.thread.task.AsyncTask2;

class MuxLiveJob extends AsyncTask2 {

    /**
     * Written by runTask and read by onTaskFinished. It stays false when the list is invalid, so
     * an empty request ends in the failure toast.
     */
    boolean succeeded = false;
    final LiveController controller;
    /**
     * A raw list; its elements are cast to NPAVideoDataModel when read.
     */
    final ArrayList videos;

    MuxLiveJob(LiveController controller, ArrayList videos) {
        this.controller = controller;
        this.videos = videos;
    }

    @Override
    protected void runTask() {
        if (CommonUtil.isValid((Object) videos)) {
            MovieMuxerController muxController = new MovieMuxerController();
            // With exactly one video, a copy of that video's stored item is used, with its group
            // id replaced by TietieConstant.getConstantValue(), so the stored item itself is left
            // unchanged.
            if (videos.size() == 1) {
                TieTieItem2 storedItem = TieDataStore.getInstance().getFilterById(
                        ((NPAVideoDataModel) videos.get(0)).itemId);
                TieTieItem2 itemCopy = new TieTieItem2();
                itemCopy.valueItemCopy(storedItem);
                itemCopy.setGroup_id(TietieConstant.getConstantValue());
                EditLiveLogic.getInstance().setFirstItem(itemCopy, false);
            } else {
                // With two or more videos, the item with TietieConstant.defaultId is used as the
                // first item instead.
                TieTieItem2 firstItem = TieDataStore.getInstance().getFilterById(TietieConstant.defaultId.intValue());
                EditLiveLogic.getInstance().setFirstItem(firstItem, false);
            }
            muxController.setVideoDataList(videos);
            succeeded = muxController.makeMovie();
            // Called after makeMovie, so the job only finishes once the task manager's cache work
            // has also finished.
            TietieTaskManager.getInstance().waitCacheFinish();
        }
    }

    @Override
    protected void onTaskFinished() {
        if (succeeded) {
            Logger2.verbose("LiveController", "showEditScenarioLiveFragment begin");
            AppSettings.getInstance().setDebug(true);
            FragmentRouter.getInstance().showEditScenarioLive();
            YoYoAgent.sendEventWithPairs(21209, "shotcount", "" + videos.size());
            // Resets the stored continuous count to 0 after a successful mux.
            CameraStatPrefs.putInt("continuous_pa_nums", 0);
        } else {
            ToastUtil.showShortToast(FragmentRouter.getActivity(), R.string.Generating_video_failed);
            EventBus.post(new EditFragmentLoadEvent(Message.obtain(null, 99)));
        }
    }
}
