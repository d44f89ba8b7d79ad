/*
 * Event holding a name and an enabled flag; just constructing it also writes the flag to the
 * static StickerStatistics.stickerEnabled.
 */
package zenlabex.vilo.im.ui.edit.event;

import zenlabex.vilo.im.logic.edit.StickerStatistics;

import re.vilo.framework.event.BaseEvent;

public class EditNamedFlagEvent extends BaseEvent {
    public EditNamedFlagEvent(String flag_name, boolean flag_pane) {
        StickerStatistics.stickerEnabled = flag_pane;
        name = flag_name;
        enabled = flag_pane;
    }


    public String name;
    public boolean enabled;

}
