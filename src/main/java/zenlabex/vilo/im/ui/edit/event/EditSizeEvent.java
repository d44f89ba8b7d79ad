/*
 * Event carrying a width and a height, or, from the boolean constructor, a visibility flag with
 * width set to 1 and height left at 0.
 */
package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

public class EditSizeEvent extends BaseEvent {
    public EditSizeEvent(int width_count, int height_count) {
        width = width_count;
        height = height_count;
    }

    public EditSizeEvent(boolean visible) {
        width = 1;
        this.visible = visible;
    }

    public int width;
    public int height;
    public boolean visible;

}
