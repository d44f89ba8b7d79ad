/*
 * Sorts VideoLoadTask's merged media by media date, larger dates first; both arguments must be
 * VideoItem objects or the casts throw ClassCastException.
 */
package zenlabex.vilo.im.ui.localvideo;

import java.util.Comparator;

import zenlabex.vilo.im.logic.importVideo.VideoItem;

// Orders videos newest first.
class MediaDateComparator implements Comparator<Object> {
    final LocalVideoFragment fragment;

    MediaDateComparator(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object item1, Object item2) {

        VideoItem mediaItem1 = (VideoItem) item1;
        VideoItem mediaItem2 = (VideoItem) item2;
        if (mediaItem1.getMediaDate() == mediaItem2.getMediaDate()) {
            return 0;
        }
        // Dates 200 and 100 give -1, so 200 sorts ahead; equal dates give 0, and because
        // Collections.sort is stable such items keep their gathered order.
        return (mediaItem1.getMediaDate() > mediaItem2.getMediaDate() ? -1 : 1);
    }
}
