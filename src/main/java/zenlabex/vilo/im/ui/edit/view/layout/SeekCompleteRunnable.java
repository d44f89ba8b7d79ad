/*
 * Runnable that logs the end of a user seek and sets the timeline's scrollable flag back to true.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import re.vilo.framework.log.Logger2;

class SeekCompleteRunnable implements Runnable {

    final EditTimelineLayout timelineLayout;

    SeekCompleteRunnable(EditTimelineLayout timelineLayout) {
        this.timelineLayout = timelineLayout;
    }

    @Override
    public void run() {
        Logger2.info("EditTimelineLayout", "onUserSeekComplete..........");
        // Re-arms the flag that TimelineScrollListener2 clears on its first scroll, so the next
        // gesture reports its scroll time again.
        timelineLayout.scrollable = true;
    }
}
