/*
 * Posted by onNoNetwork. It shows the item page's error tip, which showErrorTip hides again after
 * 3000 ms.
 */
package zenlabex.vilo.im.ui.shop;

class ShowItemErrorRunnable implements Runnable {
    final FilterItemShopFragment fragment;

    ShowItemErrorRunnable(FilterItemShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showErrorTip();
    }
}
