/*
 * Hides the group page's error tip after ShowGroupErrorRunnable's three-second delay. It reaches
 * the fragment through the runnable that posted it and does nothing if the tip is already hidden.
 */
package zenlabex.vilo.im.ui.shop;

import android.view.View;

class HideGroupErrorRunnable implements Runnable {
    private final ShowGroupErrorRunnable showGroupErrorRunnable;

    HideGroupErrorRunnable(ShowGroupErrorRunnable showGroupErrorRunnable) {
        this.showGroupErrorRunnable = showGroupErrorRunnable;
    }

    @Override
    public void run() {
        if (showGroupErrorRunnable.fragment.errorTip.getVisibility() == View.VISIBLE) {
            showGroupErrorRunnable.fragment.errorTip.setVisibility(View.GONE);
        }
    }
}
