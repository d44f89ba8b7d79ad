/*
 * A Runnable that sets the fragment's noFaceTip to GONE, which hides it and frees its layout
 * space.
 */
package zenlabex.vilo.im.ui.newplay;

import android.view.View;

class PictureHideLayoutTask implements Runnable {
  final EditNewPlayPictureFragment fragment;

  PictureHideLayoutTask(EditNewPlayPictureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.noFaceTip.setVisibility(View.GONE);
  }
}
