/*
 * Event carrying a single boolean flag, set at construction.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditVisibleEvent extends BaseEvent {
    public EditVisibleEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean flag;
}
