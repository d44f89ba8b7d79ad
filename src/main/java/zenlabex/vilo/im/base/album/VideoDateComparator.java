/*
 * Orders items by media date, newest first: dates 200 and 100 compare as -1, so 200 sorts before
 * 100. Equal dates return 0 and keep their order under the stable Collections.sort.
 */
package zenlabex.vilo.im.base.album;

import java.util.Comparator;

import zenlabex.vilo.im.logic.importVideo.VideoItem;

class VideoDateComparator implements Comparator {
    final AlbumHelper albumHelper;

    VideoDateComparator(AlbumHelper albumHelper) {
        this.albumHelper = albumHelper;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        VideoItem lv = (VideoItem)lhs;
        VideoItem rv = (VideoItem)rhs;

        if(lv.getMediaDate() == rv.getMediaDate())
            return 0;

        return lv.getMediaDate() > rv.getMediaDate() ? -1 : 1;
    }
}
