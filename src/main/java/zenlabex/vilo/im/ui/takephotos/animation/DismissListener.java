/*
 * Dialog callback that dismisses the GiveUpDialog on either a positive or a negative click and
 * does nothing else.
 */
package zenlabex.vilo.im.ui.takephotos.animation;

import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;

final class DismissListener implements DialogListener {

    @Override
    public void onPositiveClick(GiveUpDialog giveUpDialog) {
        giveUpDialog.dismiss();
    }

    @Override
    public void onNegativeClick(GiveUpDialog giveUpDialog) {
        giveUpDialog.dismiss();
    }
}
