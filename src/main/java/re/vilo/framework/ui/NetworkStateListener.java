package re.vilo.framework.ui;

import android.os.Bundle;

/**
 * Told when the network connection comes or goes.
 */
public interface NetworkStateListener {
	void onNetworkStateChanged(boolean isConnected, Bundle extras);
}
