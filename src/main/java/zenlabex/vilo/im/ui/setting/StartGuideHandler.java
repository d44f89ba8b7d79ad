/*
 * Handler that reacts to message 2 by replaying the guide video segment of whichever page is
 * current when the message fires; other message codes are ignored.
 */
package zenlabex.vilo.im.ui.setting;

import android.os.Handler;
import android.os.Message;

import re.vilo.framework.log.Logger2;

class StartGuideHandler extends Handler {
    final StartGuideFragment fragment;
    public StartGuideHandler(StartGuideFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                // The page is read at delivery time, so a replay uses the current page, not the
                // page that scheduled it.
                int page = fragment.viewPager.getCurrentItem();
                Logger2.debug("StartGuideFragment", "MSG_CHANGE_TO_REPEAT:" + page);
                fragment.playPageVideo(page);
                break;
            }
            default:
                break;
        }
    }
}
