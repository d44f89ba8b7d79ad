/*
 * Gesture listener that turns horizontal scroll distances into scrolls of the timeline's thumbnail
 * list. It reports scroll time once per armed period.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TimelineScrollListener2 extends GestureDetector.SimpleOnGestureListener {

    final EditTimelineLayout timelineLayout;

    TimelineScrollListener2(EditTimelineLayout timelineLayout) {
        this.timelineLayout = timelineLayout;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // While scrollOffset equals 2, scrolling is ignored, but the event is still consumed
        // because the method returns true.
        if (timelineLayout.scrollOffset != 2) {
            // Rounds to whole pixels: 3.6 becomes 4 and -2.5 becomes -2.
            int dx = Math.round(distanceX);

            timelineLayout.thumbList.scrollBy(dx, 0);

            // Only the first scroll after scrollable was set reports. Later scrolls skip the
            // report until SeekCompleteRunnable sets the flag true again.
            if (timelineLayout.scrollable) {
                timelineLayout.scrollable = false;

                timelineLayout.reportScrollTime();
            }
        }
        return true;
    }
}
