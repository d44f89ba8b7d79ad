/*
 * Event that TieFilterStoreManager posts with state 37 when a version check leaves items pending;
 * it carries a state code, an optional item, and an update-icon flag that defaults to true.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import re.vilo.framework.event.BaseEvent;

/**
 * 检查下载到最新更新包的事件
 */

public class EventFilterTietieUpdate extends BaseEvent {
    public int state;
    public boolean showUpdateIcon = true;

    public TieTieItem2 item;

    public EventFilterTietieUpdate(int s){
        state = s;
    }
    public EventFilterTietieUpdate(){}
    @Override public String toString() {
        return "EventFilterTietieUpdate{"
                +"mState="+state+", "
                +"mTieTieItem2="+item+", "
                +"isShowUpdateIcon="+showUpdateIcon
                +"}";
    }
}
