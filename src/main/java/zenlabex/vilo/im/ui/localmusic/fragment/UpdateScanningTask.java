package zenlabex.vilo.im.ui.localmusic.fragment;

import android.view.View;

/**
 * Shows the scanning tip while the music scan runs and hides it afterwards.
 */
class UpdateScanningTask implements Runnable {
    final LocalMusicSelectFragment fragment;
    final boolean scanning;

    UpdateScanningTask(LocalMusicSelectFragment fragment, boolean scanning) {
        this.fragment = fragment;
        this.scanning = scanning;
    }

    @Override
    public void run() {
        if (fragment.scanningTip != null) {
            fragment.scanningTip.setVisibility(scanning ? View.VISIBLE : View.GONE);
        }
    }
}
