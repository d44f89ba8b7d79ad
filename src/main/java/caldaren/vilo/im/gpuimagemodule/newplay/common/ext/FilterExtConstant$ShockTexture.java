package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

/**
 * Reordering changes ordinals, so add new texture keys at the end.
 */
public enum FilterExtConstant$ShockTexture {
        flash, fleck, mask, titleScared, whiteEye, blackLine, eyeLine
    }
