/*
 * Click listener that toggles playback of the scenario fragment's GPU image container, pausing it
 * when it is playing and playing it otherwise.
 */
package zenlabex.vilo.im.ui.edit;

import android.view.View;

import caldaren.vilo.im.util.CommonUtil;

class PlayToggleClickListener implements View.OnClickListener {
    final EditScenarioLiveFragment fragment;

    PlayToggleClickListener(EditScenarioLiveFragment editScenarioLiveFragment) {
        this.fragment = editScenarioLiveFragment;
    }

    public void onClick(View view) {
        // The click does nothing when CommonUtil.isValid rejects the container, including before
        // the container is ready.
        if (CommonUtil.isValid(fragment.gpuImageContainer)) {
            if (fragment.gpuImageContainer.isPlaying()) {
                fragment.gpuImageContainer.pause(false, true);
            } else {
                fragment.gpuImageContainer.play();
            }
        }
    }
}
