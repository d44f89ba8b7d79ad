/*
 * Delayed close for VideoCropDialog: it clears the LiveController loading flag first, then
 * dismisses the dialog.
 */
package zenlabex.vilo.im.ui.takephotos.dialog;

import zenlabex.vilo.im.ui.album.LiveController;

class CropDismissRunnable implements Runnable {

    final VideoCropDialog dialog;

    CropDismissRunnable(VideoCropDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        LiveController.getInstance().setLoading(false);
        dialog.dismiss();
    }
}
