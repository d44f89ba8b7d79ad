/*
 * Item-click callback that seeks the live view to the clicked position, scrolling it into view and
 * notifying its listener, but only when CommonUtil.isClickAllowed300ms permits the click.
 */
package zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView;

import caldaren.vilo.im.util.CommonUtil;


/**
 * An item click listener. Seek video to clicked position
 */
class SeekOnSelectListener implements zenlabex.vilo.im.ui.edit.filterlist.LiveItemListener {
    final NPALiveView view;

    SeekOnSelectListener(NPALiveView view) {
        this.view = view;
    }

    @Override
    public void onPositionClick(int position) {
        if (CommonUtil.isClickAllowed300ms()) {
            view.seekTo(position, true, true);
        }
    }
}
