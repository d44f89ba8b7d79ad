/*
 * Replaces a filter's output texture on the GL thread, unlocking the old texture before locking
 * the new one, so the filter holds one lock on whatever outputTexture it keeps.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;

class SetTextureTask implements Runnable {
    final BaseFilter owner;
    final GpuFramebuffer texture;

    SetTextureTask(BaseFilter filter, GpuFramebuffer texture) {
        owner = filter;
        this.texture = texture;
    }

    @Override
    public void run() {
        if (owner.outputTexture != null) {
            owner.outputTexture.unlock();
        }
        owner.outputTexture = texture;
        if (owner.outputTexture != null) {
            owner.outputTexture.lock();
        }
    }
}
