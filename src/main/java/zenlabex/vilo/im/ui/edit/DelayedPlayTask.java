/*
 * Timer task that, when it fires, loads a local music file into the scenario fragment's GPU image
 * container with the given start and end values. It then posts a LocalMusicItem event with code 7
 * on the event bus.
 */
package zenlabex.vilo.im.ui.edit;

import java.util.TimerTask;

import zenlabex.vilo.im.ui.localmusic.model.LocalMusicItem;

import re.vilo.framework.event.EventBus;

class DelayedPlayTask extends TimerTask {
    final EditScenarioLiveFragment fragment;
    final String filePath;
    final double startSec;
    final double endSec;

    DelayedPlayTask(EditScenarioLiveFragment editScenarioLiveFragment, String filePath, double startSec, double endSec) {
        this.fragment = editScenarioLiveFragment;
        this.filePath = filePath;
        this.startSec = startSec;
        this.endSec = endSec;
    }

    public void run() {
        // The container may be null by the time the timer fires; in that case the music is not
        // loaded and the event is not posted.
        if (fragment.gpuImageContainer != null) {
            fragment.gpuImageContainer.initLocalMusic(this.filePath, true, this.startSec, this.endSec);
            EventBus.post(new LocalMusicItem(7));
        }
    }
}
