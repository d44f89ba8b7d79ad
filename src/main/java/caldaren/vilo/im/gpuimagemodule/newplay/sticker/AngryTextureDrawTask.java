/*
 * Performs the GL drawing for AngryTextureFilter2. It fetches and locks an output framebuffer,
 * refreshes the face state, and clears to opaque black. When a face is detected, it draws the
 * renderer's current picture as a quad placed on the face. It then unbinds and releases the input.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

import java.nio.ByteBuffer;

class AngryTextureDrawTask implements Runnable {

    final AngryTextureFilter2 filter;

    AngryTextureDrawTask(AngryTextureFilter2 target) {
        this.filter = target;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(filter.program);

        filter.outputFramebuffer = FramebufferCache.fetch(filter.outputSize, null, false);
        filter.outputFramebuffer.lock();

        filter.outputFramebuffer.activate();


        // Must run before buildTextureCoords, which reads the scale, roll and position set here.
        filter.updateFaceState();

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (FaceDetector.getInstance().faceCount > 0) {
            final ByteBuffer texBuffer = filter.buildTextureCoords();
            // buildTextureCoords supplies quad positions (drawFaceQuad's vertex_buffer) and
            // vertexBuffer6 supplies texture coordinates.
            filter.drawFaceQuad(texBuffer, filter.vertexBuffer6, filter.renderer.renderer.outputFramebuffer.textureId);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        filter.inputFramebuffer.unlock();
        filter.inputFramebuffer = null;
    }

}
