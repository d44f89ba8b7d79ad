package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Comparator;

/**
 * Within one group, higher item_seq comes first. Items of different groups are ordered by group_id.
 */
class ItemGroupComparator implements Comparator {

    final HomeFilterModel owner;

    ItemGroupComparator(HomeFilterModel model) {
        owner = model;
    }

    @Override
    public int compare(Object lc, Object rc) {
        TieTieItem2 first = (TieTieItem2) lc;
        TieTieItem2 second = (TieTieItem2) rc;
        return compareItemGroup(first, second);
    }

    public int compareItemGroup(TieTieItem2 item1, TieTieItem2 item2) {
        if (item1.getGroup_id() == item2.getGroup_id()) {
            // Groups are ordered by group_id so the ordering stays consistent across groups.
            return item2.getItem_seq() - item1.getItem_seq();
        } else return item1.getGroup_id() < item2.getGroup_id() ? -1 : 1;
    }
}
