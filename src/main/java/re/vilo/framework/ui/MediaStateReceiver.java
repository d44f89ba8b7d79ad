package re.vilo.framework.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the media broadcasts into the monitor's media state: mounted for ACTION_MEDIA_MOUNTED,
 * not mounted for unmounted, removed and eject.
 */
class MediaStateReceiver extends BroadcastReceiver {
	final StorageNetworkMonitor monitor;

	MediaStateReceiver(StorageNetworkMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		boolean isMounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
		monitor.dispatchMediaState(isMounted, intent.getExtras());
	}
}
