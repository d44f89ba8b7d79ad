package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

/**
 * Reordering changes ordinals, so add new texture keys at the end.
 */
public enum FilterExtConstant$Shock2Texture {
        background, eye,part,  sweat, text
    }
