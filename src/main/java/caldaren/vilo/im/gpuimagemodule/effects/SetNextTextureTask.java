/*
 * Replaces the owner's currentTexture on the GL thread, unlocking the old frame and locking the
 * new one. A null texture is accepted and leaves nothing to show, so drawToViewport returns early.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;

class SetNextTextureTask implements Runnable {
    final OverlayRenderer owner;
    final GpuFramebuffer texture;
    SetNextTextureTask(OverlayRenderer owner, GpuFramebuffer texture) {
        this.owner = owner;
        this.texture = texture;
    }
    @Override
    public void run() {
        if(owner.currentTexture != null) {
            owner.currentTexture.unlock();
        }
        owner.currentTexture = texture;
        if(owner.currentTexture != null) {
            owner.currentTexture.lock();
        }
    }
}
