/*
 * Runnable that re-enables the scenario fragment, makes the container playable, hides the produce
 * progress view and sets the share-more view visible.
 */
package zenlabex.vilo.im.ui.edit;

import android.view.View;

class ShowTimelineRunnable implements Runnable {

    final EditScenarioLiveFragment fragment;

    ShowTimelineRunnable(EditScenarioLiveFragment editScenarioLiveFragment) {
        this.fragment = editScenarioLiveFragment;
    }

    public void run() {
        fragment.setEnabled(true);
        // The sticker pickup and setEditable run only while the share-more view is not VISIBLE, so
        // an open share view keeps editing off.
        if (fragment.shareMoreView.getVisibility() != View.VISIBLE) {
            fragment.pickupCurrentSticker();
            fragment.setEditable(true);
        }
        fragment.gpuImageContainer.setPlayable(true);
        fragment.produceProgress.setVisibility(View.GONE);
        if (fragment.shareMoreView != null) {
            fragment.shareMoreView.setVisible(true);
        }
    }
}
