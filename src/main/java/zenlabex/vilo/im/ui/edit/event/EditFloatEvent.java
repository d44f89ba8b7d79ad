/*
 * Event carrying a float value; mode records which constructor built it: 2 for the value alone,
 * and 1 when a minus flag is also given.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditFloatEvent extends BaseEvent {
    public EditFloatEvent(float value) {
        mode = 2;
        this.value = value;
    }

    public EditFloatEvent(boolean minus, float value) {
        mode = 1;
        flag = minus;
        this.value = value;
    }

    public float value;
    public boolean flag;
    public int mode;
}
