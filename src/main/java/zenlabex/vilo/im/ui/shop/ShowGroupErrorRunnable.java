/*
 * Shows the group page's error tip in place of the loading bar and schedules
 * HideGroupErrorRunnable. It passes itself so the hider can reach the fragment.
 */
package zenlabex.vilo.im.ui.shop;

import android.view.View;

import re.vilo.framework.utils.thread.BackgroundExecutor;

class ShowGroupErrorRunnable implements Runnable {
    final FilterGroupShopFragment fragment;

    ShowGroupErrorRunnable(FilterGroupShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.errorTip.setVisibility(View.VISIBLE);
        BackgroundExecutor.postDelayed(new HideGroupErrorRunnable(this), 3 * 1000);
    }
}
