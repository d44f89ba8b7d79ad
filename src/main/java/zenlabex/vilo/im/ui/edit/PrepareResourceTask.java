/*
 * AsyncTask2 that GpuImageCallback starts on each refresh to set up the scenario fragment, which
 * it reaches through callback.fragment. The background step sets muxer progress to 100 and copies
 * the container's shot times into timeRange. The completion step sets up music, the first frame,
 * the timeline, the playback position and the first filter item. Its finally block always posts a
 * load event with what 99, and resumes the GPU controller when the container is not playing,
 * whether or not setup threw.
 */
package zenlabex.vilo.im.ui.edit;

import android.graphics.Bitmap;
import android.os.Message;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.takevideomodule.takeNpa.MovieMuxerController;
import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.edit.event.EditFragmentLoadEvent;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.thread.task.AsyncTask2;

class PrepareResourceTask extends AsyncTask2 {

    final GpuImageCallback callback;

    PrepareResourceTask(GpuImageCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void runInBackground() {
        Logger2.verbose(logTag, "initModelResource");
        MovieMuxerController.updateProgress(100);
        callback.fragment.timeRange = callback.fragment.gpuImageContainer.getShotTimes();
    }

    @Override
    protected void onComplete() {
        try {
            // Music is set up with null and false, and the player goes back to position 0 before
            // frame 0 is fetched for the top background.
            callback.fragment.gpuImageContainer.initMusic(null, false);
            callback.fragment.gpuImageContainer.seekTo(0);
            final Bitmap bitmap = callback.fragment.gpuImageContainer.getBitmap(0);
            // A null frame leaves the top background image unchanged instead of clearing it.
            if (bitmap != null) {
                callback.fragment.topLayoutBg.setImageBitmap(bitmap);
            }
            // The timeline is sized by the number of items in the GPU controller's picture input;
            // for example, three input items pass 3 to initNpaSize.
            callback.fragment.timelineLayout.initNpaSize(GPUImageController.getPictureInput().getItems().size());
            callback.fragment.setPlaybackPosition(callback.fragment.gpuImageContainer.getVideoDuration());
            Logger2.debug("EditScenarioLiveFragment",
                    "\u9009\u62e9\u7684\u5b9e\u65f6\u6ee4\u955c\uff1a" + EditLiveLogic.getInstance().getFirstItem());
            // The first item is marked as selected right away, and then selected again through
            // AddItemRunnable, which the filter tab view runs later from its queue.
            final TieTieItem2 firstItem = EditLiveLogic.getInstance().getFirstItem();
            callback.fragment.filterTabView.setSelectedItem(firstItem);
            callback.fragment.filterTabView.post(new AddItemRunnable(this, firstItem));
            // When CommonUtil.isSilentMode returns false, a StickerOption built from the
            // Silent_mode string and false is posted on the event bus.
            if (!CommonUtil.isSilentMode()) {
                EventBus.post(new StickerOption(callback.fragment.getContext().getString(R.string.Silent_mode), false));
            }
            callback.fragment.onTabHidden();
        } catch (Exception e) {
            Logger2.logWithThrowable(logTag, "OnPreparedListener error", e);
        } finally {
            // Listeners of EditFragmentLoadEvent are notified even when setup failed.
            EventBus.post(new EditFragmentLoadEvent(Message.obtain(null, 99)));
            if (!callback.fragment.gpuImageContainer.isPlaying()) {
                GPUImageController.onResume();
            }
        }
    }
}
