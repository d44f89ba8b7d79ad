/*
 * Orders filter items by descending group sequence; HomeFilterModel sorts newly found items with
 * it so items of higher-ranked groups come first.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Comparator;

class GroupSeqItemComparator implements Comparator {

    final HomeFilterModel owner;

    GroupSeqItemComparator(HomeFilterModel model) {
        owner = model;
    }

    @Override
    public int compare(Object lc, Object rc) {
        TieTieItem2 first = (TieTieItem2) lc;
        TieTieItem2 second = (TieTieItem2) rc;
        return compareGroupSeq(first, second);
    }

    public int compareGroupSeq(TieTieItem2 item1, TieTieItem2 item2) {
        // Returns item2 minus item1: seqs 4 and 10 give 6, so the seq-10 item sorts first.
        return item2.getGroupSeq() - item1.getGroupSeq();
    }
}
