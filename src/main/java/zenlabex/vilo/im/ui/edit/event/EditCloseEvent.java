/*
 * Event with no payload; subscribers react to its type alone.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditCloseEvent extends BaseEvent {
}
