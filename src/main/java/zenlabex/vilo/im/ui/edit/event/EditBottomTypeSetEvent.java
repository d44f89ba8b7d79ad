/*
 * Event carrying a bottom tab type that is fixed at construction, unlike EditBottomTypeEvent,
 * whose field the poster fills in.
 */
package zenlabex.vilo.im.ui.edit.event;

import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

import re.vilo.framework.event.BaseEvent;

public class EditBottomTypeSetEvent extends BaseEvent {
    public EditBottomTypeSetEvent(EditTabBarLayout.EDIT_BOTTOM_TYPE type) {
        this.type = type;
    }

    public EditTabBarLayout.EDIT_BOTTOM_TYPE type;
}
