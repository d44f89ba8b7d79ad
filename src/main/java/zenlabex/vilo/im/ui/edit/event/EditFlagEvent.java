/*
 * Event holding a single boolean, enabled, taken from the constructor.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditFlagEvent extends BaseEvent {
    public EditFlagEvent(boolean value) {
        enabled = value;
    }

    public boolean enabled;

}
