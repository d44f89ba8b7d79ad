/*
 * Orders filter items by ascending download sequence; HomeFilterModel sorts its downloaded-asset
 * copies with it, so earlier downloads come first.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Comparator;

class DownloadSeqComparator implements Comparator {

    final HomeFilterModel owner;

    DownloadSeqComparator(HomeFilterModel model) {
        owner = model;
    }

    @Override
    public int compare(Object lc, Object rc) {
        TieTieItem2 first = (TieTieItem2) lc;
        TieTieItem2 second = (TieTieItem2) rc;
        return compareDownloadSeq(first, second);
    }

    public int compareDownloadSeq(TieTieItem2 item1, TieTieItem2 item2) {
        // Returns -1, 0 or 1 instead of a difference: sequences 5 and 9 give -1, so the item with
        // 5 sorts ahead.
        return item1.getTietieItemStatus().mDownLoadSeq == item2.getTietieItemStatus().mDownLoadSeq ? 0 : (item1.getTietieItemStatus().mDownLoadSeq > item2.getTietieItemStatus().mDownLoadSeq ? 1 : -1);
    }
}
