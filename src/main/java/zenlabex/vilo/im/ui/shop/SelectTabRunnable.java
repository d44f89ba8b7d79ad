/*
 * Carries the index from onSelectionChanged to selectTab, which enables that dot and disables the
 * others.
 */
package zenlabex.vilo.im.ui.shop;

class SelectTabRunnable implements Runnable {
    final FilterItemShopFragment fragment;
    final int indexTab;

    SelectTabRunnable(FilterItemShopFragment fragment, int index) {
        this.fragment = fragment;
        this.indexTab = index;
    }

    @Override
    public void run() {
        fragment.selectTab(indexTab);
    }
}
