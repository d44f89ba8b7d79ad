/*
 * Event carrying a single integer index given at construction.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditIndexEvent extends BaseEvent {
    public EditIndexEvent(int value_index) {
        index = value_index;
    }

    public int index;

}
