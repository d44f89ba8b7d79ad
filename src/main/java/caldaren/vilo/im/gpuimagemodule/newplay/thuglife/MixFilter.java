package caldaren.vilo.im.gpuimagemodule.newplay.thuglife;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.filter.AlphaFilter;

/**
 * Freeze-frame mix for the thug-life transition. While active, the first live frame is kept as the
 * primary framebuffer and every output frame is mix(primary, live): setMix(1) shows the live
 * video, setMix(0) the frozen frame. When a transition ends the frozen frame becomes the secondary
 * one, so a saved snapshot can bring both back. Each held framebuffer carries one lock of this
 * filter.
 */
public class MixFilter extends AlphaFilter {
    private boolean active = false;
    private GpuFramebuffer primaryFramebuffer;
    private GpuFramebuffer secondaryFramebuffer;

    public MixFilter() {
        super();
    }

    /**
     * 1 keeps the live input, 0 shows the primary framebuffer.
     */
    @Override
    public void setMix(float mix) {
        setAlpha(1.0f - mix);
    }

    public void setActive(boolean active) {
        if (this.active && !active && primaryFramebuffer != null) {
            setSecondaryFramebuffer(primaryFramebuffer);
            setPrimaryFramebuffer(null);
        }
        this.active = active;
    }

    public GpuFramebuffer getPrimaryFramebuffer() {
        return primaryFramebuffer;
    }

    public GpuFramebuffer getSecondaryFramebuffer() {
        return secondaryFramebuffer;
    }

    public void setPrimaryFramebuffer(GpuFramebuffer framebuffer) {
        if (framebuffer != null) {
            framebuffer.lock();
        }
        if (primaryFramebuffer != null) {
            primaryFramebuffer.unlock();
        }
        primaryFramebuffer = framebuffer;
    }

    public void setSecondaryFramebuffer(GpuFramebuffer framebuffer) {
        if (framebuffer != null) {
            framebuffer.lock();
        }
        if (secondaryFramebuffer != null) {
            secondaryFramebuffer.unlock();
        }
        secondaryFramebuffer = framebuffer;
    }

    /**
     * The live frame is input 0; input 1 is the frozen frame while active (taken from the live one
     * when none is held yet), else the live frame again.
     */
    @Override
    public void renderFrame(double timestamp, int targetIndex) {
        if (inputFramebuffer == null) {
            return;
        }
        if (active && primaryFramebuffer == null) {
            setPrimaryFramebuffer(inputFramebuffer);
        }
        setTexture(active ? primaryFramebuffer : inputFramebuffer, 1);
        super.renderFrame(timestamp, 1);
        super.renderFrame(timestamp, 0);
    }
}
