/*
 * Event with no fields; subscribers react to its class alone.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditMarkerEvent extends BaseEvent {
}
