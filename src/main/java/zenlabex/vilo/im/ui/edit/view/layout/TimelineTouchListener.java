/*
 * Feeds every touch on the timeline into its gestureDetector and returns false, so the event is
 * not consumed and the view's normal touch handling still runs.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.view.MotionEvent;
import android.view.View;

class TimelineTouchListener implements View.OnTouchListener {
    final EditTimelineLayout timeline;

    TimelineTouchListener(final EditTimelineLayout timeline) {
        this.timeline = timeline;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        timeline.gestureDetector.onTouchEvent(event);
        return false;
    }
}
