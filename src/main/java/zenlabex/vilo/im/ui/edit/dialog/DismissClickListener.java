/*
 * Click handler that closes the DownloadErrorDialog it was built with each time the view it is
 * attached to is tapped.
 */
package zenlabex.vilo.im.ui.edit.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DownloadErrorDialog dialog;

    DismissClickListener(DownloadErrorDialog __owner) {
        super();
        dialog = __owner;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
