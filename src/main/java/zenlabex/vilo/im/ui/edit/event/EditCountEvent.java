/*
 * Event holding one integer count, set in the constructor and read through getCount.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditCountEvent extends BaseEvent {
    public EditCountEvent(int value) {
        count = value;
    }

    public int getCount() {
        return count;
    }

    private int count;

}
