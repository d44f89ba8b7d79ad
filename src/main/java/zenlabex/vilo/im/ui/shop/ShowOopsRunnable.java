/*
 * Posted by onDownloadFailed. It shows the Oops message in the download error dialog unless the
 * dialog is already open, so a failure during an open dialog adds nothing.
 */
package zenlabex.vilo.im.ui.shop;

import cartooncam.vilo.im.R;

class ShowOopsRunnable implements Runnable {
    final FilterItemShopFragment fragment;

    ShowOopsRunnable(FilterItemShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.dialog.isShowing()) {
            fragment.dialog.showMessage(R.string.Oops);
        }
    }
}
