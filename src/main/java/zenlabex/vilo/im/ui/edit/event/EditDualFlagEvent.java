/*
 * Event carrying two booleans, stored in constructor order as first and second.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditDualFlagEvent extends BaseEvent {
    public EditDualFlagEvent(boolean flag_name, boolean flag_pane) {
        first = flag_name;
        second = flag_pane;
    }

    public boolean first;
    public boolean second;

}
