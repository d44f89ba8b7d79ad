/*
 * Drives the start guide's timers on the activity: message 1 advances the pager one page, and
 * message 2 replays the current page's video segment.
 */
package zenlabex.vilo.im.android;

import android.os.Handler;
import android.os.Message;

import re.vilo.framework.log.Logger2;

class SlideHandler extends Handler {
	final StartGuideActivity activity;

	public SlideHandler(StartGuideActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			activity.nextPage();
			break;
		case 2:

			int pos = activity.pager.getCurrentItem();
			Logger2.debug("StartGuideActivity", "MSG_CHANGE_TO_REPEAT:" + pos);

			// seekAndPlay schedules the next message 2, which keeps the replay looping.
			activity.seekAndPlay(pos);

			break;
		}
	}
}
