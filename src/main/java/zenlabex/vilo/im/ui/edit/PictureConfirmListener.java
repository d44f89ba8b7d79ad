/*
 * Dialog listener for the picture fragment's featureDialog. Confirming sets the static
 * EditLiveLogic.enabled flag, dismisses the dialog and goes back, while cancelling only dismisses
 * it.
 */
package zenlabex.vilo.im.ui.edit;

import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;

class PictureConfirmListener implements DialogListener {

    final EditPictureFragment fragment;

    PictureConfirmListener(EditPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(GiveUpDialog dialog) {
        // The static flag is set before backClick runs, so it is already true while the fragment
        // leaves.
        EditLiveLogic.enabled = true;
        fragment.featureDialog.dismiss();
        fragment.backClick();
    }

    @Override
    public void onNegativeClick(GiveUpDialog dialog) {
        fragment.featureDialog.dismiss();
    }
}
