package zenlabex.vilo.im.logic.edit;

import java.util.Comparator;

class FilterDownloadComparator implements Comparator {
    final FilterPresenter presenter;

    FilterDownloadComparator(FilterPresenter filterpresenter) {
        this.presenter = filterpresenter;
    }

    public int compare(Object obj, Object obj1) {
        return compareItems((FilterItem) obj, (FilterItem) obj1);
    }

    /**
     * Downloaded items come first. Then groupSeq is descending (5 before 3), then itemSeq is
     * descending within a group.
     */
    public int compareItems(FilterItem filteritem, FilterItem filteritem1) {
        if(filteritem.isDownloaded == filteritem1.isDownloaded){
            if(filteritem.groupSeq == filteritem1.groupSeq){
                return filteritem1.itemSeq - filteritem.itemSeq;
            }else{
                return filteritem1.groupSeq - filteritem.groupSeq;
            }
        }else{
            if(filteritem.isDownloaded){
                return -1;
            }else{
                return 1;
            }
        }
    }
}
