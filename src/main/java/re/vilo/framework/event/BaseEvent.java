package re.vilo.framework.event;

import android.os.Message;

/**
 * Base of the events posted on the EventBus. Most events carry an android Message, kept in
 * {@code message}; the camera module's events keep theirs in {@code msg}.
 */
public class BaseEvent {
	public Message message;
	public Message msg;

	public BaseEvent() {
	}
}
