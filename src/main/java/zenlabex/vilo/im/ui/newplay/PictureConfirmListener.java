/*
 * Handles the two buttons of the fragment's featureTipDialog. Positive sets EditLiveLogic.enabled,
 * dismisses the dialog and navigates back; negative only dismisses it.
 */
package zenlabex.vilo.im.ui.newplay;

import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;

class PictureConfirmListener implements DialogListener {

  final EditNewPlayPictureFragment fragment;

  PictureConfirmListener(EditNewPlayPictureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPositiveClick(GiveUpDialog dialog) {
    // The flag is set before backClick, so whatever runs during back navigation already sees it as
    // true.
    EditLiveLogic.enabled  = true;
    fragment.featureTipDialog.dismiss();
    fragment.backClick();
  }

  @Override
  public void onNegativeClick(GiveUpDialog dialog) {
    fragment.featureTipDialog.dismiss();
  }
}
