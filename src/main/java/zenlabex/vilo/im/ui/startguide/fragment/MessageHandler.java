/*
 * Delivers countdown ticks to OpeningPageFragment: a message with what 0 calls countDown, but only
 * while the weak reference still resolves, and other message codes are ignored.
 */
package zenlabex.vilo.im.ui.startguide.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MessageHandler extends Handler {
	final OpeningPageFragment fragment;
	private final WeakReference<OpeningPageFragment> fragmentRef;

	public MessageHandler(final OpeningPageFragment fragment,OpeningPageFragment fragmentRef) {
		this.fragment = fragment;
		this.fragmentRef = new WeakReference<OpeningPageFragment>(fragmentRef);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (fragmentRef.get()!=null) {
				fragment.countDown();
			}

		}
	}

}
