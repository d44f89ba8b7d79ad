/*
 * Event built with an index; flag, count and label are optional public fields that the poster
 * fills in.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditDataEvent extends BaseEvent {
    public EditDataEvent(int value_index) {
        index = value_index;
    }

    public int index;
    public boolean flag;
    public int count;
    public String label;

}
