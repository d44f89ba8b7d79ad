/*
 * Holds a SpriteId that starts as null and is only exposed through a getter.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.extern.SpriteId;

public class ItemInfoHolder {

    private SpriteId itemInfo = null;

    public SpriteId getItemInfo() {
        return itemInfo;
    }
}
