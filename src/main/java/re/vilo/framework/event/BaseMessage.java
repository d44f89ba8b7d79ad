package re.vilo.framework.event;

/**
 * Message-carrying event; subclasses set {@code message} in their constructor.
 */
public class BaseMessage extends BaseEvent {

	public BaseMessage() {
		super();
	}
}
