/*
 * A Runnable that removes the fragment's videoToast from view and from layout by setting it to
 * GONE.
 */
package zenlabex.vilo.im.ui.newplay;

import android.view.View;

class VideoHideViewTask implements Runnable {
  final EditNewPlayVideoFragment fragment;

  VideoHideViewTask(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // The toast is hidden only if shown.
    if (this.fragment.videoToast.getVisibility() == View.VISIBLE) {
      this.fragment.videoToast.setVisibility(View.GONE);
    }

  }
}
