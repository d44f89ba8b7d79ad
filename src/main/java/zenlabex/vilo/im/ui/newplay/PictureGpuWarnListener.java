/*
 * Handles both buttons of the picture fragment's GPU warning dialog: each dismisses the fragment's
 * photoTipDialog, and only the positive one records that the warning was shown.
 */
package zenlabex.vilo.im.ui.newplay;

import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.ui.edit.prefs.EditPrefs;

class PictureGpuWarnListener implements DialogListener {

    final EditNewPlayPictureFragment fragment;

    PictureGpuWarnListener(EditNewPlayPictureFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(GiveUpDialog dialog) {
        fragment.photoTipDialog.dismiss();
        // The flag is stored only on the positive answer, so "No" leaves it unset.
        EditPrefs.putBoolean("edit_has_show_gpu_warn", true);
    }

    @Override
    public void onNegativeClick(GiveUpDialog dialog) {
        fragment.photoTipDialog.dismiss();
    }
}
