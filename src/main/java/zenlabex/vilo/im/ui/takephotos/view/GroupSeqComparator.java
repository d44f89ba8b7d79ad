/*
 * Orders groups by descending group_seq; HomeFilterModel sorts newly found groups with it before
 * appending them to its tab list.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import java.util.Comparator;

class GroupSeqComparator implements Comparator {

    final HomeFilterModel owner;

    GroupSeqComparator(HomeFilterModel model) {
        owner = model;
    }

    @Override
    public int compare(Object lc, Object rc) {
        TietieGroup first = (TietieGroup) lc;
        TietieGroup second = (TietieGroup) rc;
        return compareGroupSeq(first, second);
    }

    public int compareGroupSeq(TietieGroup group1, TietieGroup group2) {
        // Returns group2 minus group1: seqs 3 and 7 give 4, so the seq-7 group sorts first.
        return group2.getGroup_seq() - group1.getGroup_seq();
    }
}
