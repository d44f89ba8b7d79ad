package re.vilo.framework.eventbus;

/**
 * The app's event bus under the name this package's callers import: every static method is
 * re.vilo.framework.event.EventBus's, on the same bus.
 */
public class EventBus extends re.vilo.framework.event.EventBus {

	private EventBus() {
	}
}
