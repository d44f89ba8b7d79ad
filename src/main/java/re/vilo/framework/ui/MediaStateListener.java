package re.vilo.framework.ui;

import android.os.Bundle;

/**
 * Told when external storage is mounted or goes away.
 */
public interface MediaStateListener {
	void onMediaStateChanged(boolean isMounted, Bundle extras);
}
