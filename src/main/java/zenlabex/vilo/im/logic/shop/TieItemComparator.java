/*
 * Orders TieTieItem2 entries by item sequence, highest first, matching ShopItemComparator's rule
 * for shop items.
 */
package zenlabex.vilo.im.logic.shop;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Comparator;

class TieItemComparator implements Comparator<TieTieItem2> {
    final FilterItemShopPresenter presenter;

    TieItemComparator(FilterItemShopPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(TieTieItem2 lhs, TieTieItem2 rhs) {
        return compareTieTieItems(lhs, rhs);
    }

    public int compareTieTieItems(TieTieItem2 lhs, TieTieItem2 rhs) {
        // Example: item_seq 2 against 9 returns 7, a positive result, so 9 sorts before 2.
        return rhs.getItem_seq() - lhs.getItem_seq();
    }
    
}
