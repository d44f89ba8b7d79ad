/*
 * Readies video playback after the GPU container refreshes. doInBackground marks muxer progress as
 * complete and stores the container's shot times in the fragment's segmentBounds. onPostExecute
 * starts playback from the beginning and fills in the top background, timeline size and playback
 * position. Its finally block resumes the GPU controller when nothing is playing and schedules
 * VideoDelayedMessageTask 300 ms later.
 */
package zenlabex.vilo.im.ui.newplay;

import android.graphics.Bitmap;
import android.os.Message;
import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.takevideomodule.takeNpa.MovieMuxerController;
import caldaren.vilo.im.util.CommonUtil;
import cartooncam.vilo.im.R;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.publish.message.ShareMessage;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.async.BackgroundExecutor;
import re.vilo.framework.utils.async.job.AsyncTask2;

class VideoModelPrepareJob extends AsyncTask2 {
  final VideoGpuPreparedListener parent;

  VideoModelPrepareJob(VideoGpuPreparedListener videoGpuPreparedListener) {
    this.parent = videoGpuPreparedListener;
  }

  @Override
  protected void doInBackground() {
    Logger2.verbose(tag, "initModelResource");
    MovieMuxerController.updateProgress(100);
    // segmentBounds is written on the fragment here; no other method in this job reads it.
    this.parent.fragment.segmentBounds = this.parent.fragment.gpuImageContainer.getShotTimes();
  }

  @Override
  protected void onPostExecute() {
    // Any exception is logged and the method returns, but the finally block still runs. So the
    // resume check and the delayed load event happen even when setup fails.
    try {
      Message message = new Message();
      message.what = 7;
      EventBus.post(new ShareMessage(message));
      // Seeking to 0 before play makes playback start from the first frame. setPlayable(true)
      // follows.
      this.parent.fragment.gpuImageContainer.seekTo(0);
      this.parent.fragment.gpuImageContainer.play();
      this.parent.fragment.gpuImageContainer.setPlayable(true);
      Bitmap bitmap = this.parent.fragment.gpuImageContainer.getBitmap(0);
      // Frame 0 becomes the top background; a null bitmap leaves the current background unchanged.
      if (bitmap != null) {
        this.parent.fragment.topLayoutBg.setImageBitmap(bitmap);
      }

      // The timeline is sized to the number of items the GPUImageController singleton currently
      // holds.
      this.parent.fragment.timelineLayout.initNpaSize(GPUImageController.getInstance().getItems().size());
      this.parent.fragment.setPlaybackPosition(this.parent.fragment.gpuImageContainer.getVideoDuration());
      Logger2.debug("EditNewPlayVideoFragment", "选择的玩法：" + EditLiveLogic.getInstance().getThirdItem());
      // The Silent_mode sticker option is posted only when the device is not in silent mode.
      if (!CommonUtil.isSilentMode()) {
        EventBus.post(new StickerOption(this.parent.fragment.getContext().getString(R.string.Silent_mode), true));
      }
    } catch (Exception e) {
      Logger2.logWithThrowable(tag, "OnPreparedListener error", e);
      return;
    } finally {
      // If playback did not start, for example because play() threw, the GPU controller is resumed
      // here.
      if (!this.parent.fragment.gpuImageContainer.isPlaying()) {
        GPUImageController.onResume();
      }

      // The load event is posted 300 ms after this point, whatever the outcome above.
      BackgroundExecutor.postDelayed(new VideoDelayedMessageTask(this), 300L);
    }

  }
}
