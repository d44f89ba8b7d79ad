/*
 * Event carrying a bottom-bar index and, from the two-argument constructor, a bottom tab type;
 * with the one-argument constructor, type stays null.
 */
package zenlabex.vilo.im.ui.edit.event;

import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

import re.vilo.framework.event.BaseEvent;

public class EditBottomIndexEvent extends BaseEvent {
    public EditBottomIndexEvent(int value_index) {
        index = value_index;
    }

    public EditBottomIndexEvent(int value_index, EditTabBarLayout.EDIT_BOTTOM_TYPE type) {
        index = value_index;
        this.type = type;
    }

    public int index;
    public EditTabBarLayout.EDIT_BOTTOM_TYPE type;

}
