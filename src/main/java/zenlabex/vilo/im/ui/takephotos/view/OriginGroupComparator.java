/*
 * Orders filter items by descending item_seq within one origin group, and by ascending download
 * sequence across origin groups.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Comparator;

class OriginGroupComparator implements Comparator {

    final HomeFilterModel owner;

    OriginGroupComparator(HomeFilterModel model) {
        owner = model;
    }

    @Override
    public int compare(Object lc, Object rc) {
        TieTieItem2 first = (TieTieItem2) lc;
        TieTieItem2 second = (TieTieItem2) rc;
        return compareOriginGroup(first, second);
    }

    public int compareOriginGroup(TieTieItem2 item1, TieTieItem2 item2) {
        if (item2.getOrigin_group_id() == item1.getOrigin_group_id()) {
            return item2.getItem_seq() - item1.getItem_seq();
        } else {
            // Example: the first item has sequence 2 and the second has 8, so p = 6 and the method
            // returns -1, putting the earlier download first. Equal sequences give 0.
            long p = item2.getTietieItemStatus().mDownLoadSeq - item1.getTietieItemStatus().mDownLoadSeq;
            return p > 0 ? -1 : (item2.getTietieItemStatus().mDownLoadSeq == item1.getTietieItemStatus().mDownLoadSeq ? 0 : 1);
        }
    }
}
