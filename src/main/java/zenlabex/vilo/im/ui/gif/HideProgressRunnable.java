/*
 * Runnable that hides the fragment's progress view. The fragment schedules it 3000 ms after a save
 * finishes.
 */
package zenlabex.vilo.im.ui.gif;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final ZenlabexMakeGifFragment fragment;

    HideProgressRunnable(ZenlabexMakeGifFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressView.setVisibility(View.GONE);
    }
}
