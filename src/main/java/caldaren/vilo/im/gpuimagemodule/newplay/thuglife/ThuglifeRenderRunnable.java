/*
 * Runs one compositing pass of ThuglifeFilter on the GL thread into a freshly fetched framebuffer.
 * It clears to opaque black, then draws layers back to front: the second input, the zoomed face,
 * the picture overlays, the box layer, the header and footer, and the title, several gated by
 * animationTime. Later draws blend over earlier ones, so the call order sets the stacking. At the
 * end it unbinds the framebuffer and unlocks and clears both inputs, so new inputs must be set
 * before it runs again.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.thuglife;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

class ThuglifeRenderRunnable implements Runnable {
    final ThuglifeFilter filter;

    ThuglifeRenderRunnable(ThuglifeFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(filter.program);


        // Fetched from FramebufferCache at the filter's outputSize, made the render target, and
        // locked.
        filter.outputFramebuffer = FramebufferCache.fetch(filter.outputSize, null, false);
        filter.outputFramebuffer.activate();
        filter.outputFramebuffer.lock();
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // After durationMs (5000 ms) the second input is no longer drawn and the background stays
        // black.
        if (filter.animationTime <= filter.durationMs) {
            filter.drawTexture(BaseFilter.QUAD_VERTICES, TextureCoords.NO_ROTATION, filter.secondInputFramebuffer.textureId);
        }

        // face
        filter.drawMatrices(filter.faceMatrices, TextureCoords.NO_ROTATION, filter.inputFramebuffer.textureId);

        // necklace
        filter.drawMatrices(filter.cigaretteMatrices, filter.necklacePicture.outputFramebuffer.textureId);

        // box
        if (filter.animationTime >= filter.boxStartMs && filter.animationTime <= filter.durationMs) {
            filter.drawTexture(BaseFilter.QUAD_VERTICES, TextureCoords.getRotation(Rotation.NORMAL, false, true), filter.boxAgent.renderer.outputFramebuffer.textureId);
        }

        filter.drawMatrices(filter.headerMatrices, filter.titleTexCoords, filter.inputFramebuffer.textureId);
        // The footer layer exists only when a face framebuffer has been supplied.
        if (filter.faceFramebuffer != null) {
            filter.drawMatrices(filter.footerMatrices, filter.boxTexCoords, filter.faceFramebuffer.textureId);
        }

        // cigarette
        filter.drawMatrices(filter.cigMatrices, filter.cigarettePicture.outputFramebuffer.textureId);

        // glasses
        filter.drawMatrices(filter.necklaceMatrices, filter.glassesPicture.outputFramebuffer.textureId);

        // title
        if (filter.animationTime >= filter.titleStartMs && filter.animationTime <= filter.durationMs) {
            filter.drawMatrices(filter.titleMatrices, filter.titleAgent.renderer.outputFramebuffer.textureId);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);


        // Both inputs are released and nulled here, so each run consumes the inputs it was given.
        filter.inputFramebuffer.unlock();
        filter.inputFramebuffer = null;
        filter.secondInputFramebuffer.unlock();
        filter.secondInputFramebuffer = null;
    }
}
