/*
 * Reads connectivity from ConnectivityManager on every connectivity broadcast, not from the
 * broadcast's own extras, and hands the answer to the monitor; nothing is kept between broadcasts.
 */
package re.vilo.framework.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Turns the connectivity broadcast into the monitor's network state: connected when the active
 * network is connected.
 */
class NetworkStateReceiver extends BroadcastReceiver {
	final StorageNetworkMonitor monitor;

	NetworkStateReceiver(StorageNetworkMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null intents and other actions are dropped, so the monitor hears nothing for them.
		if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A missing service or no active network counts as disconnected.
			isConnected = info != null && info.isConnected();
		}
		monitor.dispatchNetworkState(isConnected, intent.getExtras());
	}
}
