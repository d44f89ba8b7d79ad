/*
 * Pads the timeline's end items so that content can scroll to the screen centre. The first item
 * gets a left inset of half the screen width minus thumbIconSize, and the last item gets a right
 * inset of half the screen width.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class TimelineItemDecoration extends RecyclerView.ItemDecoration {
    final EditTimelineLayout timeline;

    TimelineItemDecoration(final EditTimelineLayout timeline) {
        this.timeline = timeline;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        final int viewPos = params.getViewLayoutPosition();
        final boolean isStart = viewPos == 0;
        final boolean isEnd = viewPos == parent.getAdapter().getItemCount() - 1;

        if (isStart) {
            // Also writes contentOffset back to the timeline; for example, screenWidth 1080 with
            // thumbIconSize 40 gives 500. A single-item list gets both insets.
            timeline.contentOffset = timeline.screenWidth / 2 - EditTimelineLayout.thumbIconSize;
            outRect.left = timeline.contentOffset;
        }

        if (isEnd) {
            outRect.right = timeline.screenWidth / 2;
        }
    }
}
