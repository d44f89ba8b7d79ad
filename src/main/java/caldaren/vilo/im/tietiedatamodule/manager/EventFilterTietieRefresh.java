package caldaren.vilo.im.tietiedatamodule.manager;

import re.vilo.framework.event.BaseEvent;

/**
 * Tie刷新的广播事件
 */

public class EventFilterTietieRefresh extends BaseEvent {
}
