/*
 * Puts downloaded FilterItem objects ahead of undownloaded ones, then orders by descending
 * groupSeq, then by descending itemSeq.
 */
package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

class FilterDownloadComparator implements Comparator {
    final FilterPresenter presenter;

    FilterDownloadComparator(FilterPresenter filterpresenter) {
        this.presenter = filterpresenter;
    }

    public int compare(Object first, Object second) {
        return compareItems((FilterItem) first, (FilterItem) second);
    }

    /**
     * Within the same download state, groupSeq 2 against 5 gives 5 - 2 = 3, so the item from group
     * 5 comes first. Only when groupSeq ties does itemSeq decide, in the same descending way.
     */
    public int compareItems(FilterItem first, FilterItem second) {
        if(first.isDownloaded == second.isDownloaded){
            if(first.groupSeq == second.groupSeq){
                return second.itemSeq - first.itemSeq;
            }else{
                return second.groupSeq - first.groupSeq;
            }
        }else{
            if(first.isDownloaded){
                return -1;
            }else{
                return 1;
            }
        }
    }
}
