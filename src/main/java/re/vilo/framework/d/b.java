package re.vilo.framework.d;

/**
 * Short-named access to the app's event bus used by some filters: a(subscriber) registers,
 * c(event) posts, on the same bus as re.vilo.framework.event.EventBus.
 */
public class b extends re.vilo.framework.event.EventBus {

	private b() {
	}

	public static void a(Object subscriber) {
		register(subscriber);
	}

	public static void c(Object event) {
		post(event);
	}
}
