/*
 * Raw Comparator that orders FilterGroupData by descending groupSeq, so higher sequences sort
 * first.
 */
package zenlabex.vilo.im.logic.shop;

import java.util.Comparator;

import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter.FilterGroupData;

class GroupSeqComparator implements Comparator {
    final FilterGroupShopPresenter presenter;

    GroupSeqComparator(FilterGroupShopPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareBySeq((FilterGroupData) lhs, (FilterGroupData) rhs);
    }

    /**
     * Example: group1 with seq 3 and group2 with seq 5 gives 2, which places group1 after group2.
     */
    public int compareBySeq(FilterGroupData group1, FilterGroupData group2) {
        return group2.groupSeq - group1.groupSeq;
    }

}
