/*
 * Drives the entrance pager's auto-scroll. Each message 90 advances the view's currentPage by one
 * and animates the pager to it. It then posts the next message 90 on the view's entranceHelper, so
 * the loop keeps itself running while entrancePager is non-null.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {

    final NewPlayEntranceView entranceView;

    AutoScrollHandler(NewPlayEntranceView entranceView) {
        this.entranceView = entranceView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 90:
                // Clears any pending tick first, so only one delayed message is queued at a time.
                entranceView.entranceHelper.removeMessages(90);
                entranceView.currentPage++;
                if (entranceView.currentPage > Integer.MAX_VALUE) {
                    return;
                }

                if (entranceView.entrancePager != null) {
                    entranceView.entrancePager.setCurrentItem(entranceView.currentPage, true);

                    // 每4张滚动后暂停2秒
                    if ((entranceView.currentPage + 1) % 4 == 0) {
                        // Example: after moving to page 7, (7 + 1) % 4 == 0, so the next step
                        // waits 2000 ms instead of 500.
                        entranceView.entranceHelper.sendEmptyMessageDelayed(90, 2000);
                    } else {
                        entranceView.entranceHelper.sendEmptyMessageDelayed(90, 500);
                    }
                }
                break;
        }
    }
}
