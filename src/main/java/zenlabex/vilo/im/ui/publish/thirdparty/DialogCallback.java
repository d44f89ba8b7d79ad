/*
 * Closes the adapter's shared dialog whichever button is pressed. It reads adapter.dialog at click
 * time, so ShareMoreAdapter.showDialog must already have created that dialog.
 */
package zenlabex.vilo.im.ui.publish.thirdparty;

import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;

class DialogCallback implements DialogListener {
    final ShareMoreAdapter adapter;

    DialogCallback(ShareMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPositiveClick(GiveUpDialog dialog) {

        adapter.dialog.dismiss();
    }

    @Override
    public void onNegativeClick(GiveUpDialog dialog) {

        adapter.dialog.dismiss();
    }
}
