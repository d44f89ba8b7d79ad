/*
 * Has the same fields as EventFilterTietieUpdate but no constructors, so state starts at 0;
 * toString prints the same class label and leaves out showUpdateIcon.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import re.vilo.framework.event.BaseEvent;

/**
 * 轻量级的更新广播事件
 */

public class EventFilterTietieUpdateLite extends BaseEvent {
    public int state;
    public boolean showUpdateIcon = true;

    public TieTieItem2 item;

    @Override public String toString() {
        return "EventFilterTietieUpdate{"
                +"mState="+state+", "
                +"mTieTieItem2="+item
                +"}";
    }
}
