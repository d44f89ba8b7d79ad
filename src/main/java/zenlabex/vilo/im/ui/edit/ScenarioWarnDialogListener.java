/*
 * Dialog listener for the scenario fragment's tipDialog: either button dismisses it, and the
 * positive button also stores true under edit_has_show_gpu_warn, the same key
 * PictureWarnDialogListener writes.
 */
package zenlabex.vilo.im.ui.edit;

import zenlabex.vilo.im.ui.edit.prefs.EditPrefs;
import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;

class ScenarioWarnDialogListener implements DialogListener {
    final EditScenarioLiveFragment fragment;

    ScenarioWarnDialogListener(EditScenarioLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(GiveUpDialog dialog) {
        fragment.tipDialog.dismiss();
        EditPrefs.putBoolean("edit_has_show_gpu_warn", true);
    }

    @Override
    public void onNegativeClick(GiveUpDialog dialog) {
        fragment.tipDialog.dismiss();
    }
}
