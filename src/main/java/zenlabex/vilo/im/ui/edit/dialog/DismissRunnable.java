/*
 * Runnable that dismisses its DownloadErrorDialog when run; the dialog posts one with a delay so
 * that it closes by itself.
 */
package zenlabex.vilo.im.ui.edit.dialog;

class DismissRunnable implements Runnable {
    final DownloadErrorDialog dialog;

    DismissRunnable(DownloadErrorDialog __owner) {
        super();
        dialog = __owner;
    }

    public void run() {
        dialog.dismiss();
    }
}
