/*
 * Hides the fragment's publish progress view. It brings the bars back only when the share-more
 * view is not showing, so the bars do not reappear over that panel.
 */
package zenlabex.vilo.im.ui.newplay;

import android.view.View;

class PictureHideProgressTask implements Runnable {
  final EditNewPlayPictureFragment fragment;

  PictureHideProgressTask(EditNewPlayPictureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (this.fragment.shareMoreView.getVisibility() != View.VISIBLE) {
      this.fragment.setBarsVisible(true);
    }

    this.fragment.publishProgressView.setVisibility(View.GONE);
  }
}
