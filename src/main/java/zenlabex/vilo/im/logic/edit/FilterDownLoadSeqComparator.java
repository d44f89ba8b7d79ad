/*
 * Orders FilterItem objects by ascending downLoadSeq.
 */
package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

class FilterDownLoadSeqComparator implements Comparator {
    final FilterPresenter presenter;

    FilterDownLoadSeqComparator(FilterPresenter filterpresenter) {
        this.presenter = filterpresenter;
    }

    public int compare(Object first, Object second) {
        return compareItems((FilterItem) first, (FilterItem) second);
    }

    /**
     * Uses comparisons instead of subtraction, so the long difference is never narrowed to an int.
     * For example, 3 against 7 returns -1, so 3 sorts first, and equal values return 0.
     */
    public int compareItems(FilterItem first, FilterItem second) {
        if(first.downLoadSeq == second.downLoadSeq){
            return 0;
        }else{
            if(first.downLoadSeq > second.downLoadSeq){
                return 1;
            }else{
                return -1;
            }
        }
    }
}
