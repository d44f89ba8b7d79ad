/*
 * A Runnable that hides the fragment's picToast. It acts only when the toast is VISIBLE; a toast
 * that is INVISIBLE or already GONE is left unchanged.
 */
package zenlabex.vilo.im.ui.newplay;

import android.view.View;

class PictureHideViewTask implements Runnable {
  final EditNewPlayPictureFragment fragment;

  PictureHideViewTask(EditNewPlayPictureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (this.fragment.picToast.getVisibility() == View.VISIBLE) {
      this.fragment.picToast.setVisibility(View.GONE);
    }
  }
}
