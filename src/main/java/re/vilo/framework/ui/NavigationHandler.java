/*
 * Forwards each message to a NavigationFragment's onHandleMessage. The page is held weakly, so
 * queued messages do not keep it alive, and messages are dropped once it is collected.
 */
package re.vilo.framework.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NavigationHandler extends Handler {
	WeakReference<NavigationFragment> fragmentRef;

	NavigationHandler(NavigationFragment fragment) {
		fragmentRef = new WeakReference<NavigationFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null && fragmentRef.get() != null) {
			fragmentRef.get().onHandleMessage(msg);
		}
		super.handleMessage(msg);
	}
}
