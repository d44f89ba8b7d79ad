/*
 * Event carrying one option's label and whether it is selected, both set when it is built.
 */
package caldaren.vilo.im.editmodule.config;

import re.vilo.framework.event.BaseEvent;

public class StickerOption extends BaseEvent {
    public StickerOption(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public String label;
    public boolean selected;
}
