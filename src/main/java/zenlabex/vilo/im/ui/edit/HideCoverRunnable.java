/*
 * Runnable that hides the picture fragment's noFaceTip view without checking it first, so running
 * it when the view is already gone changes nothing.
 */
package zenlabex.vilo.im.ui.edit;

import android.view.View;

class HideCoverRunnable implements Runnable {
    final EditPictureFragment fragment;

    HideCoverRunnable(EditPictureFragment editPictureFragment) {
        this.fragment = editPictureFragment;
    }

    public void run() {
        fragment.noFaceTip.setVisibility(View.GONE);
    }
}
