package zenlabex.vilo.im.ui.edit.event;

import re.vilo.framework.event.BaseEvent;

/**
 * Posted when the sticker or word card tab opens; carries one public index.
 */
public class EditStickerEvent extends BaseEvent {
    public EditStickerEvent(int value_index) {
        index = value_index;
    }

    public int index;
}
