/*
 * Mutable holder for one Android Message, null until assigned.
 */
package re.vilo.framework.message;

import android.os.Message;

public class MessageHolder {
	public Message message = null;
	public MessageHolder() {
		super();
	}
}
