/*
 * Event with no fields; it signals only by being posted.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditFinishEvent extends BaseEvent {
}
