/*
 * One row of LiveRecycleAdapter, holding an image URL, a selection flag and the original URL
 * index.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

class LiveItem {
    String url;
    boolean selected;
    int index;
    final LiveRecycleAdapter owner;

    LiveItem(LiveRecycleAdapter liveRecycleAdapter) {
        this.owner = liveRecycleAdapter;
    }
}
