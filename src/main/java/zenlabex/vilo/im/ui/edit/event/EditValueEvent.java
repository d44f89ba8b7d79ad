/*
 * Event carrying an integer value read through getValue, plus an optional public scale that stays
 * 0 when the one-argument constructor is used.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditValueEvent extends BaseEvent {
    public EditValueEvent(int value) {
        this.value = value;
    }

    public EditValueEvent(int value, float scale) {
        this.value = value;
        this.scale = scale;
    }

    public int getValue() {
        return value;
    }

    private int value;
    public float scale;
}
