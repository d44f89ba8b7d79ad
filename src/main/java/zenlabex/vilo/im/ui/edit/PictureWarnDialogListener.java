/*
 * Dialog listener for the picture fragment's filterDialog: either button dismisses it, and only
 * the positive button also stores true under the edit_has_show_gpu_warn preference key.
 */
package zenlabex.vilo.im.ui.edit;

import zenlabex.vilo.im.ui.edit.prefs.EditPrefs;
import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;

class PictureWarnDialogListener implements DialogListener {

    final EditPictureFragment fragment;

    PictureWarnDialogListener(EditPictureFragment editPictureFragment) {
        this.fragment = editPictureFragment;
    }

    @Override
    public void onPositiveClick(GiveUpDialog dialog) {
        fragment.filterDialog.dismiss();
        // ScenarioWarnDialogListener writes the same key, so accepting in either fragment sets
        // this flag.
        EditPrefs.putBoolean("edit_has_show_gpu_warn", true);
    }

    @Override
    public void onNegativeClick(GiveUpDialog dialog) {
        fragment.filterDialog.dismiss();
    }
}
