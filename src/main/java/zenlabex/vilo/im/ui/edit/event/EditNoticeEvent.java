/*
 * Event with no payload, posted only as a signal.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditNoticeEvent extends BaseEvent {
}
