/*
 * Dialog listener that dismisses the dialog on a positive click and takes no action on a negative
 * click.
 */
package zenlabex.vilo.im.ui.edit;

import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;

class PictureDialogDismissListener implements DialogListener {

    final EditPictureFragment fragment;

    PictureDialogDismissListener(EditPictureFragment editPictureFragment) {
        this.fragment = editPictureFragment;
    }

    @Override
    public void onPositiveClick(GiveUpDialog dialog) {
        // The dialog passed in is dismissed rather than a fragment field, so this works for
        // whichever dialog the listener is attached to.
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(GiveUpDialog dialog) {

    }
}
