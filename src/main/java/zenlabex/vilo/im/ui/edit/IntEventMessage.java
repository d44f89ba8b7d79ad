/*
 * Event that carries a single int, which is zero until set; setValue returns this, so the call can
 * be chained.
 */
package zenlabex.vilo.im.ui.edit;

import re.vilo.framework.event.BaseEvent;

public class IntEventMessage extends BaseEvent {
    private int value;

    public int getValue() {
        return value;
    }

    public IntEventMessage setValue(int value) {
        this.value = value;
        return this;
    }
}
