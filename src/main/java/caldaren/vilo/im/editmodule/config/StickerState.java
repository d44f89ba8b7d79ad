/*
 * Event carrying a public index and an enabled flag that callers set directly.
 */
package caldaren.vilo.im.editmodule.config;

import re.vilo.framework.event.BaseEvent;

public class StickerState extends BaseEvent {
    public int index;
    public boolean enabled;
}
