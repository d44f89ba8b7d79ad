package caldaren.vilo.im.gpuimagemodule.filter;

/**
 * The keys and modes sticker data is switched on.
 */
public class StickerDefine {
    /**
     * Keys of the map a StickerData is built from: the sprite id, the position state, the text
     * info and the tag.
     */
    public enum StickerInfo {
        SPRITEID, POSITIONINFO, TEXTINFO, TAG
    }

    /**
     * How a sprite image is fitted into its box: to the box width, to the box height, or covering
     * the box with the overflow centred.
     */
    public enum SpriteAlignment {
        HORIZONTAL, VERTICAL, INBOX
    }
}
