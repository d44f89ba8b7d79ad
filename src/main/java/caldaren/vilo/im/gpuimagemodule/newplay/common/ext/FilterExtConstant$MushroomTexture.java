package caldaren.vilo.im.gpuimagemodule.newplay.common.ext;

/**
 * Reordering changes ordinals, so add new texture keys at the end.
 */
public enum FilterExtConstant$MushroomTexture {
        mushroomBg, hairBody,hair, fuqian,kexiaozhizhi,wuzhi
    }
