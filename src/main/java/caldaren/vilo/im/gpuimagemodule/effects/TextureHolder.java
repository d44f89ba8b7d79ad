/*
 * A FrameSink that draws nothing and only keeps the latest texture it is given, holding one lock
 * on it. Callers read that texture through getTexture or getTextureId.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

public class TextureHolder implements FrameSink {

    private GpuFramebuffer texture;
    /**
     * Zero means no texture is held; stop unlocks the held texture only when this is nonzero.
     */
    private int textureId = 0;

    @Override
    public void start() {
        textureId = 0;
    }

    public GpuFramebuffer getTexture() {
        return texture;
    }

    @Override
    public void stop() {
        if (texture != null && textureId != 0) {
            texture.unlock();
            texture = null;
        }
        textureId = 0;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        stop();
        pause();
    }

    @Override
    public void setSize(GpuSize size) {
    }

    @Override
    public void renderFrame(double timestamp, int slot) {
    }

    @Override
    public void setTexture(GpuFramebuffer input, int index) {
        // Locks the new texture before unlocking the previous one, so a framebuffer passed twice
        // is never left without a lock in between. A null input throws.
        GpuFramebuffer previous = this.texture;
        this.texture = input;
        this.texture.lock();
        this.textureId = this.texture.textureId;
        if (previous != null) {
            previous.unlock();
        }
    }

    public void clearTexture() {
        if (texture != null) {
            texture.unlock();
            texture = null;
        }
        textureId = 0;
    }

    public int getTextureId() {
        return this.textureId;
    }

}
