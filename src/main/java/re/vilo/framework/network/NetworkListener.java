package re.vilo.framework.network;

/**
 * Something that follows the device's network state and is kept by {@link NetworkManager} for the
 * app's lifetime (the app releases it when it terminates).
 */
public interface NetworkListener
{
}
