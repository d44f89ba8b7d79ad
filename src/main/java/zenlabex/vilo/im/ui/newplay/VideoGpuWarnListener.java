/*
 * Handles the artistic-filter GPU warning dialog. Both buttons dismiss it, but only positive
 * stores edit_has_show_gpu_warn as true in EditPrefs.
 */
package zenlabex.vilo.im.ui.newplay;

import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.ui.edit.prefs.EditPrefs;

class VideoGpuWarnListener implements DialogListener {

  final EditNewPlayVideoFragment fragment;

  VideoGpuWarnListener(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPositiveClick(GiveUpDialog dialog) {
    this.fragment.artisticFilterDialog.dismiss();
    EditPrefs.putBoolean("edit_has_show_gpu_warn", true);
  }

  @Override
  public void onNegativeClick(GiveUpDialog dialog) {
    this.fragment.artisticFilterDialog.dismiss();
  }
}
