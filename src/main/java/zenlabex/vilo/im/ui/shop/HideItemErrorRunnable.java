/*
 * Hides the item page's error tip when showErrorTip's 3000 ms delay ends. A tip that is already
 * gone is left as it is.
 */
package zenlabex.vilo.im.ui.shop;

import android.view.View;

class HideItemErrorRunnable implements Runnable {
    final FilterItemShopFragment fragment;

    HideItemErrorRunnable(FilterItemShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.errorTip.getVisibility() == View.VISIBLE) {
            fragment.errorTip.setVisibility(View.GONE);
        }
    }
}
