package caldaren.vilo.im.gpuimagemodule.extern;

/**
 * Marker interface that adds nothing to StickerComponent.
 */
public interface StickerRenderable extends StickerComponent{

}
