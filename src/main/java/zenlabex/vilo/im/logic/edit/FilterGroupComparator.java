package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

class FilterGroupComparator implements Comparator {
    final FilterPresenter presenter;

    FilterGroupComparator(FilterPresenter filterpresenter) {
        this.presenter = filterpresenter;
    }

    public int compare(Object obj, Object obj1) {
        return compareItems((FilterItem) obj, (FilterItem) obj1);
    }

    /**
     * Descending itemSeq within a group. Items from different groups compare as equal.
     */
    public int compareItems(FilterItem filteritem, FilterItem filteritem1) {
        if(filteritem.groupId == filteritem1.groupId){
            return filteritem1.itemSeq - filteritem.itemSeq;
        }else{
            return 0;
        }
    }
}
