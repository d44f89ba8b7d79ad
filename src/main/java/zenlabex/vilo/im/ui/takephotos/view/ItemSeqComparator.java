/*
 * Orders filter items by descending item_seq.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Comparator;

class ItemSeqComparator implements Comparator {

    final HomeFilterModel owner;

    ItemSeqComparator(HomeFilterModel model) {
        owner = model;
    }

    @Override
    public int compare(Object lc, Object rc) {
        TieTieItem2 first = (TieTieItem2) lc;
        TieTieItem2 second = (TieTieItem2) rc;
        return compareItemSeq(first, second);
    }

    public int compareItemSeq(TieTieItem2 item1, TieTieItem2 item2) {
        // Returns item2 minus item1: seqs 2 and 8 give 6, so the seq-8 item sorts first, and equal
        // seqs give 0.
        return item2.getItem_seq() - item1.getItem_seq();
    }
}
