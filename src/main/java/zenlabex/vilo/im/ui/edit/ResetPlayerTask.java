/*
 * Timer task that reloads local music in the scenario container with the NULL_FILE path, false
 * where DelayedPlayTask passes true, and a 0.0 to 5.0 range.
 */
package zenlabex.vilo.im.ui.edit;

import java.util.TimerTask;

class ResetPlayerTask extends TimerTask {
    final EditScenarioLiveFragment fragment;

    ResetPlayerTask(EditScenarioLiveFragment editScenarioLiveFragment) {
        this.fragment = editScenarioLiveFragment;
    }

    public void run() {
        fragment.gpuImageContainer.initLocalMusic("NULL_FILE", false, 0.0d, 5.0d);
    }
}
