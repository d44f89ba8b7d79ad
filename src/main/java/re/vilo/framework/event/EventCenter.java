package re.vilo.framework.event;

/**
 * Another name of the app's event bus: every static method is EventBus's, on the same bus.
 */
public class EventCenter extends EventBus {

	private EventCenter() {
	}
}
