package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

class FilterOriginComparator implements Comparator {
    final FilterPresenter presenter;

    FilterOriginComparator(FilterPresenter filterpresenter) {
        this.presenter = filterpresenter;
    }

    public int compare(Object obj, Object obj1) {
        return compareItems((FilterItem) obj, (FilterItem) obj1);
    }

    /**
     * Within one origin group, itemSeq is descending. Across groups, downLoadSeq is ascending,
     * compared by sign so the long difference is never narrowed.
     */
    public int compareItems(FilterItem filteritem, FilterItem filteritem1) {
        if(filteritem1.originGroupId == filteritem.originGroupId){
            return filteritem1.itemSeq - filteritem.itemSeq;
        }else{
           if(filteritem1.downLoadSeq - filteritem.downLoadSeq < 0){
               return 1;
           }else if(filteritem1.downLoadSeq - filteritem.downLoadSeq > 0){
               return -1;
           }else {
               return 0;
           }
        }
    }
}
