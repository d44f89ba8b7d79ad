/*
 * Orders FilterItem objects by descending itemSeq, and nothing else.
 */
package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

class FilterItemSeqComparator implements Comparator {
    final FilterPresenter presenter;

    FilterItemSeqComparator(FilterPresenter filterpresenter) {
        this.presenter = filterpresenter;
    }

    public int compare(Object first, Object second) {
        return compareItems((FilterItem) first, (FilterItem) second);
    }

    public int compareItems(FilterItem first, FilterItem second) {
        // For example, itemSeq 3 against 8 gives 8 - 3 = 5, which is positive, so the item with
        // itemSeq 8 sorts first.
        return second.itemSeq - first.itemSeq;
    }
}
