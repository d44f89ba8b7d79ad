/*
 * Runnable that re-enables the picture fragment and then hides its progress view, always doing
 * both steps together in that order.
 */
package zenlabex.vilo.im.ui.edit;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final EditPictureFragment fragment;

    HideProgressRunnable(EditPictureFragment editPictureFragment) {
        this.fragment = editPictureFragment;
    }

    public void run() {
        fragment.setEnabled(true);
        fragment.progressView.setVisibility(View.GONE);
    }
}
