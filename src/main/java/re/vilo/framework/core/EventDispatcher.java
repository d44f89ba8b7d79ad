package re.vilo.framework.core;

/**
 * The app's event bus under the name the camera module imports: every static method is
 * re.vilo.framework.event.EventBus's, on the same bus.
 */
public class EventDispatcher extends re.vilo.framework.event.EventBus {

	private EventDispatcher() {
	}
}
