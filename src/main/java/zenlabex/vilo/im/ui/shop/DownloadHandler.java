/*
 * Applies download-progress messages to a FilterItemShopFragment's views.
 * UpdateDownloadStateRunnable sends the codes 1, 2 and 3, and this handler resets, advances or
 * completes the progress bar, the tip text and the download overlay.
 */
package zenlabex.vilo.im.ui.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cartooncam.vilo.im.R;

class DownloadHandler extends Handler {
    private final FilterItemShopFragment fragment;

    DownloadHandler(FilterItemShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 is sent for state -1 and returns the views to their idle look through
            // resetProgress.
            case 1: {
                fragment.resetProgress();
                break;
            }
            case 2: {
                // arg1 carries a value from 0 to 99. For example, 42 sets the bar to 42, sets the
                // tip to "42%" and shows the overlay.
                int progress = msg.arg1;
                fragment.progressBar.setProgress(progress);
                fragment.progressTip.setText(progress + "%");
                fragment.downloadBackground.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                // getResources needs an attached fragment, so the Downloaded text is skipped when
                // the fragment is detached. The bar and the overlay still update.
                if (fragment.isAdded()) {
                    fragment.progressTip.setText(fragment.getResources().getString(R.string
                            .Downloaded));
                }
                fragment.progressBar.setProgress(100);
                fragment.downloadBackground.setVisibility(View.GONE);
                break;
            }
        }
    }
}
