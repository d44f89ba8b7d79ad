/*
 * Listener for the first-visit sticker guide dialog. Confirming stores false under
 * "edit_first_enter_sticker" in EditPrefs and then dismisses the dialog.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import zenlabex.vilo.im.ui.edit.dialog.EditGuideDialog;
import zenlabex.vilo.im.ui.edit.dialog.EditGuideListener;
import zenlabex.vilo.im.ui.edit.prefs.EditPrefs;

class FirstEnterStickerDialogListener implements EditGuideListener {
    final EditTabBarLayout layout;

    FirstEnterStickerDialogListener(final EditTabBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onConfirm(EditGuideDialog dialogAlert) {
        EditPrefs.putBoolean("edit_first_enter_sticker", false);
        dialogAlert.dismiss();
    }
}
