/*
 * Handles the two answers of the fragment's discard dialog. Both buttons close the dialog, and
 * only the positive one also posts an EditIndexEvent with index 2 on the event bus.
 */
package zenlabex.vilo.im.ui.edit;

import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.ui.edit.event.EditIndexEvent;
import re.vilo.framework.event.EventBusUtil;

class DiscardDialogListener implements DialogListener {
    final EditScenarioLiveFragment fragment;

    DiscardDialogListener(EditScenarioLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(GiveUpDialog dialog) {
        fragment.discardDialog.dismiss();
        EventBusUtil.post(new EditIndexEvent(2));
    }

    @Override
    public void onNegativeClick(GiveUpDialog dialog) {
        fragment.discardDialog.dismiss();
    }
}
