/*
 * Handles the answer to the delete-confirmation dialog. On yes it records the selection count,
 * shows the removal and clearing overlays, starts the background delete and closes the dialog;
 * onDataRemoved in the fragment hides the overlays again. On no it only dismisses the dialog.
 */
package zenlabex.vilo.im.ui.album;

import android.view.View;

import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;

class LiveDeleteDialogListener implements DialogListener {

    final ZenlabexLiveFragment fragment;
    LiveDeleteDialogListener(ZenlabexLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(GiveUpDialog dialog) {
        // The count is read before deleteSelected runs, while liveInfos still holds the selection.
        YoYoAgent.sendEventWithPairs(21205, "shotcount", "" + LiveController.getInstance().getLiveCount());
        fragment.warningText.setTranslationY(0);

        fragment.removeLayout.setVisibility(View.VISIBLE);
        fragment.clearingDialog.setVisibility(View.VISIBLE);
        LiveController.getInstance().deleteSelected();
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(GiveUpDialog dialog) {
        dialog.dismiss();
    }
}
