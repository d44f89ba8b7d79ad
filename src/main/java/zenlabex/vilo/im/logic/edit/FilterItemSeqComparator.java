package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

class FilterItemSeqComparator implements Comparator {
    final FilterPresenter presenter;

    FilterItemSeqComparator(FilterPresenter filterpresenter) {
        this.presenter = filterpresenter;
    }

    public int compare(Object obj, Object obj1) {
        return compareItems((FilterItem) obj, (FilterItem) obj1);
    }

    /**
     * Descending itemSeq, so 9 comes before 4. Values must stay far from int limits for the
     * subtraction.
     */
    public int compareItems(FilterItem filteritem, FilterItem filteritem1) {
        return filteritem1.itemSeq - filteritem.itemSeq;
    }
}
