/*
 * Runnable that hides the scenario fragment's videoToast view, changing it only when it is
 * currently VISIBLE and leaving invisible or gone states alone.
 */
package zenlabex.vilo.im.ui.edit;

import android.view.View;

class HidePreviewRunnable implements Runnable {

    final EditScenarioLiveFragment fragment;

    HidePreviewRunnable(EditScenarioLiveFragment editScenarioLiveFragment) {
        this.fragment = editScenarioLiveFragment;
    }

    public void run() {
        if (fragment.videoToast.getVisibility() == View.VISIBLE) {
            fragment.videoToast.setVisibility(View.GONE);
        }
    }
}
