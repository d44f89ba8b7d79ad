/*
 * Live item listener that drives the scenario fragment's player from the item list. Releasing or
 * selecting an item seeks the container to that position, and starting a drag pauses playback.
 */
package zenlabex.vilo.im.ui.edit;

import zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView.LiveItemListener;

class RecyclerScrollListener implements LiveItemListener {
    final EditScenarioLiveFragment fragment;

    RecyclerScrollListener(EditScenarioLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemReleased(int position) {
        fragment.gpuImageContainer.seekTo(position);
    }

    @Override
    public void onItemSelected(int position) {
        fragment.gpuImageContainer.seekTo(position);
    }

    @Override
    public void onDragStart() {
        fragment.gpuImageContainer.pause(false);
    }
}
