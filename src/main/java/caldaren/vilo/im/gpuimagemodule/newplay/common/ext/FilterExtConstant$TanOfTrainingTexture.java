package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

/**
 * Reordering changes ordinals, so add new texture keys at the end.
 */
public enum FilterExtConstant$TanOfTrainingTexture {
        bai_background,bai_hand,bai_sweat,bai_line,bai_time,bai_body,bai_hat
    }
