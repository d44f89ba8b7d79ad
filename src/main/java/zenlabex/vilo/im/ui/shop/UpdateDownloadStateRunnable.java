/*
 * Maps a download state from showProgress onto a handler5 message. The views then change in
 * handleMessage on the handler's thread, not on the thread that runs this.
 */
package zenlabex.vilo.im.ui.shop;

import android.os.Message;

import re.vilo.framework.log.Logger2;

class UpdateDownloadStateRunnable implements Runnable {
    final FilterItemShopFragment fragment;
    final int state;

    UpdateDownloadStateRunnable(FilterItemShopFragment fragment, int state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void run() {
        // -1 becomes code 1 (reset), 100 becomes code 3 (done), and 0 to 99 become code 2 with the
        // value in arg1; for example, 57 sends code 2 with arg1 57. Values below -1 or above 100
        // send nothing.
        if (state == -1) {
            Logger2.info("shopshop", "updateDownloadState1 state=" + state);
            Message message = Message.obtain();
            message.what = 1;
            fragment.handler5.sendMessage(message);
        } else if (state == 100) {
            Logger2.info("shopshop", "updateDownloadState3 state=" + state);
            Message message = Message.obtain();
            message.what = 3;
            fragment.handler5.sendMessage(message);
        } else if (state >= 0 && state < 100) {
            Message message = Message.obtain();
            message.what = 2;
            message.arg1 = state;
            fragment.handler5.sendMessage(message);
        }
    }
}
