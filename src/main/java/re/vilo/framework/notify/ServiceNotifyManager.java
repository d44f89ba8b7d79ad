/*
 * Process-wide holder of the current ServiceNotify; the single instance is created lazily.
 */
package re.vilo.framework.notify;

/**
 * Holds the app's service notification, if one is running.
 */
public class ServiceNotifyManager {
	private static ServiceNotifyManager instance = null;
	/**
	 * Null until setServiceNotify is called; a later call replaces the earlier one without
	 * stopping it.
	 */
	private ServiceNotify serviceNotify;

	public static synchronized ServiceNotifyManager getInstance() {
		if (instance == null) {
			instance = new ServiceNotifyManager();
		}
		return instance;
	}

	public ServiceNotify getServiceNotify() {
		return serviceNotify;
	}

	public void setServiceNotify(ServiceNotify serviceNotify) {
		this.serviceNotify = serviceNotify;
	}
}
