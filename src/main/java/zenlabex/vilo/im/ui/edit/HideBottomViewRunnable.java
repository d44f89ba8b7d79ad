/*
 * Runnable that hides the picture fragment's picToast view, changing it only when it is currently
 * VISIBLE and leaving other states as they are.
 */
package zenlabex.vilo.im.ui.edit;

import android.view.View;

class HideBottomViewRunnable implements Runnable {
    final EditPictureFragment fragment;

    HideBottomViewRunnable(EditPictureFragment editPictureFragment) {
        this.fragment = editPictureFragment;
    }

    public void run() {
        if (fragment.picToast.getVisibility() == View.VISIBLE) {
            fragment.picToast.setVisibility(View.GONE);
        }
    }
}
