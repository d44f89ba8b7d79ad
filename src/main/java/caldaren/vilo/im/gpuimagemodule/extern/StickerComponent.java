/*
 * Memberless interface that StickerRenderable extends, usable only as a common type.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

public interface StickerComponent {

}
