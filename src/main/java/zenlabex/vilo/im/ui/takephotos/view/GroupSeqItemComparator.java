package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Comparator;

/**
 * Orders items by descending group seq: group seqs 2 and 7 put 7 first.
 */
class GroupSeqItemComparator implements Comparator {

    final HomeFilterModel owner;

    GroupSeqItemComparator(HomeFilterModel model) {
        owner = model;
    }

    @Override
    public int compare(Object lc, Object rc) {
        TieTieItem2 m1 = (TieTieItem2) lc;
        TieTieItem2 m2 = (TieTieItem2) rc;
        int res = compareGroupSeq(m1, m2);
        return res;
    }

    public int compareGroupSeq(TieTieItem2 item1, TieTieItem2 item2) {
        return item2.getGroupSeq() - item1.getGroupSeq();
    }
}
