package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

/**
 * Reordering changes ordinals, so add new texture keys at the end.
 */
public enum FilterExtConstant$RabbitTexture {
        body, rabbit0, rabbit1, rabbit2, rabbit3, rabbit5, rabbit6, rabbit7, rabbit8
    }
