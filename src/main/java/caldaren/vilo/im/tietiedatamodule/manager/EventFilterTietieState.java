/*
 * Event that carries one int state; setState returns the event itself, so it can be built and
 * posted in one chained expression.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import re.vilo.framework.event.BaseEvent;

/**
 *改变TieTie状态的事件
 */

public class EventFilterTietieState extends BaseEvent {
    private int state;

    public int getState() {
        return state;
    }

    public EventFilterTietieState setState(int state) {
        this.state = state;
        return this;
    }

}
