package re.vilo.framework.event;

/**
 * Event whose subclasses set the carried android Message into {@code message}.
 */
public class MessageEvent extends BaseEvent {

	public MessageEvent() {
		super();
	}
}
