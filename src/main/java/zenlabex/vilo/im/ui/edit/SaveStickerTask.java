/*
 * AsyncTask2 that holds the play and icon flags for one sticker save. Its background step starts
 * playback when willPlay is set, then hands a StickerSaveRunnable to the BackgroundExecutor; that
 * runnable reads both flags back through this task.
 */
package zenlabex.vilo.im.ui.edit;

import re.vilo.framework.utils.thread.BackgroundExecutor;
import re.vilo.framework.utils.thread.task.AsyncTask2;

class SaveStickerTask extends AsyncTask2 {

    final EditScenarioLiveFragment fragment;
    final boolean willPlay;
    final boolean showIcon;

    SaveStickerTask(EditScenarioLiveFragment fragment, boolean willPlay, boolean showIcon) {
        this.fragment = fragment;
        this.willPlay = willPlay;
        this.showIcon = showIcon;
    }

    @Override
    protected void runInBackground() {
        // Playback starts before the runnable is queued, and it is skipped entirely when willPlay
        // is false.
        if (willPlay) {
            fragment.gpuImageContainer.play();
        }
        BackgroundExecutor.execute(new StickerSaveRunnable(this));
    }
}
