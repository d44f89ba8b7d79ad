/*
 * Handles the video fragment's discard dialog. Both buttons dismiss it; only positive then posts
 * EditIndexEvent(2).
 */
package zenlabex.vilo.im.ui.newplay;

import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.ui.edit.event.EditIndexEvent;
import re.vilo.framework.event.EventBus;

class VideoConfirmListener implements DialogListener {
  final EditNewPlayVideoFragment fragment;

  VideoConfirmListener(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPositiveClick(GiveUpDialog dialog) {
    // The dialog is dismissed before the index event is posted, so it is already closed when
    // subscribers react to the event.
    this.fragment.discardDialog.dismiss();
    EventBus.post(new EditIndexEvent(2));
  }

  @Override
  public void onNegativeClick(GiveUpDialog dialog) {
    this.fragment.discardDialog.dismiss();
  }
}
