/*
 * Each connectivity broadcast recomputes the owner's connected flag from the active network. The
 * receiver holds no state of its own.
 */
package caldaren.vilo.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps NetworkChangeReceiver.connected in step with the connectivity broadcasts.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final NetworkChangeReceiver owner;

    ConnectivityReceiver(NetworkChangeReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network counts as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        owner.connected = info != null && info.isConnected();
    }
}
