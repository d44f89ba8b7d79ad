/*
 * Orders FilterItem objects that share a groupId by descending itemSeq.
 */
package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

class FilterGroupComparator implements Comparator {
    final FilterPresenter presenter;

    FilterGroupComparator(FilterPresenter filterpresenter) {
        this.presenter = filterpresenter;
    }

    public int compare(Object first, Object second) {
        return compareItems((FilterItem) first, (FilterItem) second);
    }

    /**
     * Items from different groups compare as 0, meaning equal. So this comparator only ranks items
     * inside one group, by itemSeq from high to low.
     */
    public int compareItems(FilterItem first, FilterItem second) {
        if(first.groupId == second.groupId){
            return second.itemSeq - first.itemSeq;
        }else{
            return 0;
        }
    }
}
