/*
 * Dismisses a VideoCropDialog; the dialog posts it after showing a crop error.
 */
package zenlabex.vilo.im.ui.takephotos.dialog;

class DismissRunnable implements Runnable {

    final VideoCropDialog dialog;
    DismissRunnable(VideoCropDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
