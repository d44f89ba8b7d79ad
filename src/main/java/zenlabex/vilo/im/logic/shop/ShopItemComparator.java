/*
 * Orders shop items by seq, highest first, for sorting item lists.
 */
package zenlabex.vilo.im.logic.shop;

import java.util.Comparator;

class ShopItemComparator implements Comparator<ShopItem> {
    final FilterItemShopPresenter presenter;

    ShopItemComparator(FilterItemShopPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(ShopItem lhs, ShopItem rhs) {
        return compareShopItems(lhs, rhs);
    }

    public int compareShopItems(ShopItem lhs, ShopItem rhs) {
        // Subtraction yields descending order: seq 5 against 3 returns -2, so 5 sorts first.
        return rhs.seq - lhs.seq;
    }
    
}
