package zenlabex.vilo.im.ui.newplay;

import android.view.View;

/**
 * Hides the progress overlay after a save; the top bar returns only while the share sheet is
 * not shown.
 */
class VideoHideProgressTask implements Runnable {
  final EditNewPlayVideoFragment fragment;

  VideoHideProgressTask(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (this.fragment.shareMoreView3.getVisibility() != View.VISIBLE) {
      this.fragment.setEnabled(true);
    }
    this.fragment.progressView.setVisibility(View.GONE);
  }
}
