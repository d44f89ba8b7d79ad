/*
 * A ClipStateListener that forwards clip item state changes to npaLiveView.seekTo, passing false
 * as the third argument.
 */
package zenlabex.vilo.im.ui.newplay;

import zenlabex.vilo.im.ui.edit.view.ClipStateListener;

class VideoProgressCallback implements ClipStateListener {
  final EditNewPlayVideoFragment fragment;

  VideoProgressCallback(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemStateChanged(int currentId, boolean start) {
    // The call is skipped while npaLiveView is null.
    if (this.fragment.npaLiveView != null) {
      this.fragment.npaLiveView.seekTo(currentId, start, false);
    }

  }
}
