/*
 * Posted by onDownloadDone. It returns the download views to idle, but only while the overlay is
 * still visible.
 */
package zenlabex.vilo.im.ui.shop;

import android.view.View;

class HideDownloadRunnable implements Runnable {
    final FilterItemShopFragment fragment;

    HideDownloadRunnable(FilterItemShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.downloadBackground.getVisibility() == View.VISIBLE) {
            fragment.resetProgress();
        }
    }
}
