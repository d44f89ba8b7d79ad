/*
 * Edit-view callback for the scenario fragment. When an edit starts it saves all stickers, and
 * when an edit ends it moves the playback position to the container's video duration.
 */
package zenlabex.vilo.im.ui.edit;

import zenlabex.vilo.im.ui.edit.view.EditViewCallback;

import re.vilo.framework.log.Logger2;

class NpaTouchCallback implements EditViewCallback {

    final EditScenarioLiveFragment fragment;

    NpaTouchCallback(EditScenarioLiveFragment editScenarioLiveFragment) {
        this.fragment = editScenarioLiveFragment;
    }

    @Override
    public void onEditStart() {
        Logger2.debug("EditScenarioLiveFragment", "NPAViewTouchCallback:onItemBeginRemove");
        // Both booleans and the label go straight to saveAllStickersFrom, and the label is the
        // same name that the debug line above logs.
        fragment.saveAllStickersFrom(false, true, "onItemBeginRemove");
    }

    /**
     * Layout changes produce no action in this callback, and setEditing below is also empty.
     */
    @Override
    public void onLayoutChanged(boolean hideRecover, boolean showCancel, int position, int timelineScroll) {
    }

    @Override
    public void setEditing(boolean enable) {
    }

    @Override
    public void onEditEnd() {
        // The position is set to the full video duration, the same step PrepareResourceTask
        // performs once loading is complete.
        fragment.setPlaybackPosition(fragment.gpuImageContainer.getVideoDuration());
    }
}
