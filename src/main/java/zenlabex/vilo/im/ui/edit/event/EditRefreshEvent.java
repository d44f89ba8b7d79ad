/*
 * Event with no fields; its type alone tells subscribers what happened.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditRefreshEvent extends BaseEvent {
}
