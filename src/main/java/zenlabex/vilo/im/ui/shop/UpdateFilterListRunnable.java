/*
 * Pushes a new filter list into the pager adapter and rebuilds the page dots to match.
 */
package zenlabex.vilo.im.ui.shop;

import java.util.List;

class UpdateFilterListRunnable implements Runnable {
    final FilterItemShopFragment fragment;
    final List items;

    UpdateFilterListRunnable(FilterItemShopFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        // The adapter takes the list even when it is null. The dots and the page change only for a
        // non-null list.
        fragment.adapter.setItems(items);
        fragment.adapter.notifyDataSetChanged();
        if (items != null) {
            int size = items.size();
            fragment.createTabDots(size);
            if (size > 0) {
                // Page 1 is the first real item, because page 0 is the extra looping page. An
                // empty list leaves the current page unchanged.
                fragment.pager.setCurrentItem(1);
            }
        }
    }
}
