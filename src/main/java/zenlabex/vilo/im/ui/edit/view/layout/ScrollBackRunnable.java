/*
 * Runnable that scrolls the timeline's thumbnail list horizontally back toward its start, by the
 * layout's totalWidth in pixels.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

class ScrollBackRunnable implements Runnable {

    final EditTimelineLayout timelineLayout;

    ScrollBackRunnable(EditTimelineLayout timelineLayout) {
        this.timelineLayout = timelineLayout;
    }

    @Override
    public void run() {
        // The negative x moves toward the start. With totalWidth 500, the list moves 500 px left.
        timelineLayout.thumbList.scrollBy(-timelineLayout.totalWidth, 0);
    }
}
