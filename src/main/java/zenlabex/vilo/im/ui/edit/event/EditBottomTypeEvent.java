/*
 * Event whose only payload is a bottom tab type, which the poster assigns after construction.
 */
package zenlabex.vilo.im.ui.edit.event;

import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

import re.vilo.framework.event.BaseEvent;

public class EditBottomTypeEvent extends BaseEvent {
    public EditTabBarLayout.EDIT_BOTTOM_TYPE type;
}
