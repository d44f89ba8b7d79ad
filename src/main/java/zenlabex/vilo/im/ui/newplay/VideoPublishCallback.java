/*
 * The video fragment's ShareMoreListener. A close request resets the layout; a GIF request checks
 * the video length first.
 */
package zenlabex.vilo.im.ui.newplay;

import cartooncam.vilo.im.R;
import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.ui.edit.dialog.DownloadErrorDialog;
import zenlabex.vilo.im.ui.publish.view.ShareMoreListener;
import re.vilo.framework.log.Logger2;

class VideoPublishCallback implements ShareMoreListener {

  final EditNewPlayVideoFragment fragment;

  VideoPublishCallback(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCloseRequested() {
    this.fragment.resetLayout();
  }

  @Override
  public void onGifRequested() {
    // If CommonUtil.isValid rejects the container, a GIF request does nothing at all.
    if (CommonUtil.isValid((Object) this.fragment.gpuImageContainer)) {
      Logger2.info("EditNewPlayVideoFragment", "mVideoContainer.getVideoDuration()=" + this.fragment.gpuImageContainer.getVideoDuration());
      // Videos shorter than 10.5 seconds are turned into a GIF. For example, 10.4 s starts
      // generation, while 10.5 s or more shows a DownloadErrorDialog with the Gif_time_less
      // message.
      if (this.fragment.gpuImageContainer.getVideoDuration() < 10.5D) {
        this.fragment.publishTask.startGifGeneration();
      } else {
        DownloadErrorDialog dialog = new DownloadErrorDialog(this.fragment.getContext());
        dialog.showMessage(R.string.Gif_time_less);
      }
    }
  }
}
