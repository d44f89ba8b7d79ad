/*
 * Gives the group adapter a listener object that holds the FilterGroupShopFragment it was built
 * for.
 */
package zenlabex.vilo.im.ui.shop;

import zenlabex.vilo.im.ui.shop.adapter.FilterGroupListener;

class FilterGroupItemListener implements FilterGroupListener {
    private final FilterGroupShopFragment fragment;

    FilterGroupItemListener(FilterGroupShopFragment fragment) {
        this.fragment = fragment;
    }
}
