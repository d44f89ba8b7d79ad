package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

class FilterDownLoadSeqComparator implements Comparator {
    final FilterPresenter presenter;

    FilterDownLoadSeqComparator(FilterPresenter filterpresenter) {
        this.presenter = filterpresenter;
    }

    public int compare(Object obj, Object obj1) {
        return compareItems((FilterItem) obj, (FilterItem) obj1);
    }

    /**
     * Ascending downLoadSeq. It compares the values directly because they are longs and cannot be
     * returned as an int difference.
     */
    public int compareItems(FilterItem filteritem, FilterItem filteritem1) {
        if(filteritem.downLoadSeq == filteritem1.downLoadSeq){
            return 0;
        }else{
            if(filteritem.downLoadSeq > filteritem1.downLoadSeq){
                return 1;
            }else{
                return -1;
            }
        }
    }
}
