package re.vilo.framework.network;

/**
 * A {@link NetworkListener} that watches the connectivity broadcasts itself.
 */
public interface NetworkObserver extends NetworkListener
{
}
