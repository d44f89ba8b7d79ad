/*
 * Runs one GL render pass for FaceStickerFilter. It fetches and locks an output framebuffer and
 * clears it to opaque black. When the face detector reports a face and the filter returns sticker
 * vertices, it alpha-blends the sticker texture over that background. It reads and writes the
 * owner's package-visible fields, so it must run on the GL thread while the owner's input
 * framebuffer is set.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.facesticker;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class FaceStickerDrawTask implements Runnable
{
    final FaceStickerFilter owner;

    FaceStickerDrawTask(FaceStickerFilter filter)
    {
        owner = filter;
    }

    public void run()
    {
        GLES20.glUseProgram(this.owner.program);

        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
        owner.outputFramebuffer.lock();
        owner.outputFramebuffer.activate();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // buildFaceVertices reads landmark set 0 without a check of its own, so it is only called
        // once at least one face is counted.
        if (FaceDetector.getInstance().faceCount > 0) {
            ByteBuffer vertextBuildBuffer = owner.buildFaceVertices();
            if (vertextBuildBuffer != null) {
                float[] textureCoord = TextureCoords.getRotation(Rotation.NORMAL, false, true);
                // 32 bytes hold 8 floats: four two-component texture coordinates, one for each
                // triangle-strip vertex.
                owner.textureCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
                owner.textureCoordBuffer.asFloatBuffer().put(textureCoord, 0, textureCoord.length);

                owner.drawSticker(vertextBuildBuffer, owner.textureCoordBuffer, owner.stickerFilter.outputFramebuffer.textureId);
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;
    }
}
