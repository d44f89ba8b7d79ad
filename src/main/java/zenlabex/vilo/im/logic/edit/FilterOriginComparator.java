/*
 * Orders the edit filters FilterPresenter builds: by descending itemSeq within one originGroupId,
 * otherwise by downLoadSeq.
 */
package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

class FilterOriginComparator implements Comparator {
    final FilterPresenter presenter;

    FilterOriginComparator(FilterPresenter filterpresenter) {
        this.presenter = filterpresenter;
    }

    public int compare(Object first, Object second) {
        return compareItems((FilterItem) first, (FilterItem) second);
    }

    public int compareItems(FilterItem first, FilterItem second) {
        if(second.originGroupId == first.originGroupId){
            return second.itemSeq - first.itemSeq;
        }else{
           // Across origin groups the order is ascending downLoadSeq. For example, first = 10 and
           // second = 4 gives 4 - 10 < 0, which returns 1, so the item with 4 comes first.
           if(second.downLoadSeq - first.downLoadSeq < 0){
               return 1;
           }else if(second.downLoadSeq - first.downLoadSeq > 0){
               return -1;
           }else {
               return 0;
           }
        }
    }
}
