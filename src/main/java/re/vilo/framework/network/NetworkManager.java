/*
 * Keeps one process-wide NetworkListener in an eagerly built singleton; setNetworkListener
 * replaces it, and getNetworkListener returns it, or null before any is set.
 */
package re.vilo.framework.network;

/**
 * Keeps the app's network listener.
 */
public class NetworkManager
{
    private static final NetworkManager INSTANCE = new NetworkManager();

    /**
     * volatile, so a listener set on one thread is seen by getNetworkListener on any other.
     */
    private volatile NetworkListener networkListener;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void setNetworkListener(NetworkListener listener) {
        networkListener = listener;
    }

    public NetworkListener getNetworkListener() {
        return networkListener;
    }
}
