package re.vilo.framework.notify;

/**
 * A running service notification; stop() takes it down when the app exits.
 */
public interface ServiceNotify {
	void stop();
}
