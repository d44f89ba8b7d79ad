/*
 * Ends the progress state of the video editor. It shows the play icon, hides the progress view and
 * reveals the share-more panel if one exists.
 */
package zenlabex.vilo.im.ui.newplay;

import android.view.View;
import re.vilo.framework.log.Logger2;

class VideoShowPlayViewTask implements Runnable {
  final EditNewPlayVideoFragment fragment;

  VideoShowPlayViewTask(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // The null test comes first, so a missing panel counts as not visible. Editing state is
    // restored only when the panel is not on screen.
    if (this.fragment.shareMoreView3 == null || this.fragment.shareMoreView3.getVisibility() != View.VISIBLE) {
      this.fragment.setEnabled(true);
      Logger2.info("EditNewPlayVideoFragment", "onShowTopBar dismissProgressLayout");
      this.fragment.pickupCurrentSticker();
      this.fragment.setEditable(true);
    }

    // The play icon and progress view are updated whether or not the editing state was restored
    // above.
    this.fragment.gpuImageContainer.showPlayIcon(true);
    Logger2.info("EditNewPlayVideoFragment", "showPlayView dismissProgressLayout");
    this.fragment.progressView.setVisibility(View.GONE);
    if (this.fragment.shareMoreView3 != null) {
      this.fragment.shareMoreView3.setVisible(true);
    }
  }
}
