/*
 * Orders sticker items by item_seq, highest first, breaking ties by lower item_id first; the
 * presenter uses it to order each group's item ids.
 */
package zenlabex.vilo.im.logic.edit;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Comparator;

class ItemComparator implements Comparator<TieTieItem2> {
    final StickerTabPresenter presenter;

    ItemComparator(StickerTabPresenter stickertabpresenter) {
        this.presenter = stickertabpresenter;
    }

    @Override
    public int compare(TieTieItem2 item1, TieTieItem2 item2) {
        // Equal seqs with ids 12 and 7 give 12 - 7 = 5, so item 7 comes first.
        if (item1.getItem_seq() == item2.getItem_seq()) {
            return item1.getItem_id() - item2.getItem_id();
        } else {
            return item2.getItem_seq() - item1.getItem_seq();
        }
    }
}
