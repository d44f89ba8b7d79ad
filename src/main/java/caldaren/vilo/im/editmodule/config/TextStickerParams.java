/*
 * Event carrying sticker text plus bold, size and alignment fields, of which only the text is set
 * at construction.
 */
package caldaren.vilo.im.editmodule.config;

import re.vilo.framework.event.BaseEvent;

public class TextStickerParams extends BaseEvent {
    public String text;
    public boolean bold;
    public int size;
    public int alignment;

    public TextStickerParams(String text) {
        this.text = text;
    }
}
