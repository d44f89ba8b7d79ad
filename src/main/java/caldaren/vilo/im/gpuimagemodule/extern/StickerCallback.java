/*
 * Declares no methods and serves only as a type to implement or pass.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

public interface StickerCallback {
}
