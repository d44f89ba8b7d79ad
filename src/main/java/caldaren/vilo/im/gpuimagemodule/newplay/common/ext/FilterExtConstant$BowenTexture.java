package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

/**
 * Texture key for this effect; add new keys after it.
 */
public enum FilterExtConstant$BowenTexture {
        bowen
    }
