/*
 * The picture fragment's ShareMoreListener. A close request gives up the edit, and a GIF request
 * does nothing here.
 */
package zenlabex.vilo.im.ui.newplay;

import zenlabex.vilo.im.ui.publish.view.ShareMoreListener;

class PicturePublishCallback implements ShareMoreListener {

  final EditNewPlayPictureFragment fragment;

  PicturePublishCallback(EditNewPlayPictureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCloseRequested() {
    this.fragment.giveUpEdit();
  }

  @Override
  public void onGifRequested() {
  }
}
