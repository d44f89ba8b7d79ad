/*
 * Copies each RecyclerView scroll state into timeline.scrollOffset. When scrolling becomes idle,
 * it sends a statistics event and calls the timeline's reportScrollTime. onScrolled only defers to
 * the base class.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.support.v7.widget.RecyclerView;

import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import re.vilo.framework.log.Logger2;

class TimelineScrollListener extends RecyclerView.OnScrollListener {
    final EditTimelineLayout timeline;

    TimelineScrollListener(final EditTimelineLayout timeline) {
        this.timeline = timeline;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Logger2.debug("EditTimelineLayout", ":onScrollStateChanged:SCROLL_STATE-->" + newState);
        // scrollOffset receives the scroll state constant (idle, dragging or settling), not a
        // pixel offset.
        timeline.scrollOffset = newState;

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            YoYoAgent.sendEvent(21600);
            timeline.reportScrollTime();
        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
