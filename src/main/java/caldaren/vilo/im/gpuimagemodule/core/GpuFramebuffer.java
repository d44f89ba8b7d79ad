/*
 * Wraps one GL texture, optionally with a framebuffer object, together with its size, options and
 * a manual reference count. Creation, activation and deletion are posted to GlThreadRunner as
 * tasks. When unlock brings the count to zero, the object parks itself in FramebufferCache for
 * reuse.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

public class GpuFramebuffer {
    // Texture Properties
    public GpuSize size;

    /**
     * Stays -1 until CreateTextureTask runs.
     */
    public int textureId = -1;

    public int framebufferId;

    boolean missFramebuffer;

    private int referenceCount;

    public GPUTextureOptions options;

    // Init Methods
    public GpuFramebuffer(GpuSize framebufferSize,
                          GPUTextureOptions fboTextureOptions, boolean onlyGenerateTexture) {
        initialize(framebufferSize, fboTextureOptions, onlyGenerateTexture);
    }

    public void initialize(GpuSize framebufferSize,
                           GPUTextureOptions fboTextureOptions, boolean onlyGenerateTexture) {
        if (fboTextureOptions != null) {
            options = fboTextureOptions;
        } else {
            options = new GPUTextureOptions();
        }
        // Starts at zero, so the first lock makes it 1 and the matching unlock hands the buffer to
        // the cache.
        referenceCount = 0;
        missFramebuffer = onlyGenerateTexture;
        // Copied, so later changes to the caller's size object do not alter this buffer or its
        // cache key.
        size = new GpuSize(framebufferSize.width, framebufferSize.height);

        GlThreadRunner.post(new CreateTextureTask(this));
    }

    // Usage
    public void activate() {
        GlThreadRunner.post(new ViewportTask(this));
    }

    public void lock() {
        referenceCount++;
    }

    public void unlock() {
        referenceCount--;
        // Example: two locks and then two unlocks store the buffer once, on the second unlock. A
        // third unlock only logs and does not store it again.
        if (referenceCount == 0) {
            FramebufferCache.store(this);
        } else if (referenceCount < 0) {
            GlLog.logInfo("frame buffer unlock error reference count " + referenceCount);
        }
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    /**
     * Frees the GL objects but does not remove the buffer from FramebufferCache.
     */
    public final void deleteAsync() {
        GlThreadRunner.post(new DeleteTextureTask(this));
    }

    public boolean isMissFramebuffer() {
        return missFramebuffer;
    }

    @Override
    public String toString() {
        return "GPUImageFramebuffer [size=" + size + ", texture=" + textureId
                + ", framebuffer=" + framebufferId + ", textureOptions="
                + options + ", mReferenceCount=" + referenceCount
                + ", mMissFramebuffer=" + missFramebuffer + "]";
    }
}
