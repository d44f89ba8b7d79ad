package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

/**
 * Reordering changes ordinals, so add new texture keys at the end.
 */
public enum FilterExtConstant$PoseOfSoldierTexture {
        militarytraining_bg,junzi_word
    }
