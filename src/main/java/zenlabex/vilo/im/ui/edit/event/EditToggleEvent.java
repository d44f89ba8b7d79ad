/*
 * Event with one boolean field, enabled, taken from its constructor.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditToggleEvent extends BaseEvent {
    public EditToggleEvent(boolean flag) {
        enabled = flag;
    }

    public boolean enabled;

}
