/*
 * Renders one YuvFilter frame in two passes on the GL thread and hands the read-back bytes to the
 * listener. The first pass draws the locked input through programId, with flipped coordinates,
 * into a temporary framebuffer of the filter's size. The second pass draws that framebuffer
 * through yuvProgramId, with unflipped coordinates, into scratchTexture at yuvSize, which is then
 * read back into pixelBuffer.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class YuvReadbackTask implements Runnable {
    final YuvFilter owner;
    final double timestamp;

    YuvReadbackTask(YuvFilter filter, double frameTime) {
        this.owner = filter;
        this.timestamp = frameTime;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.programId);
        // Local to this task: it stays locked across both passes and is unlocked once the second
        // draw has finished.
        GpuFramebuffer tempTexture = FramebufferCache.fetch(owner.size, null, false);
        tempTexture.activate();
        tempTexture.lock();
        GLES20.glVertexAttribPointer(owner.positionLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.vertexBuffer);
        GLES20.glVertexAttribPointer(owner.coordLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.flippedCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.inputTexture.textureId);
        GLES20.glUniform1i(owner.textureLocation, 1);
        // No glFinish here: the second pass samples this framebuffer in the same context, and
        // glFinish follows only after the final draw.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        owner.inputTexture.unlock();
        owner.inputTexture = null;

        GLES20.glUseProgram(owner.yuvProgramId);
        owner.scratchTexture = FramebufferCache.fetch(owner.yuvSize, null, false);
        owner.scratchTexture.activate();
        owner.scratchTexture.lock();
        GLES20.glVertexAttribPointer(owner.secondPositionLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.vertexBuffer);
        GLES20.glVertexAttribPointer(owner.secondCoordLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.yuvCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tempTexture.textureId);
        GLES20.glUniform1i(owner.secondTextureLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Completes the second draw before tempTexture is unlocked.
        GLES20.glFinish();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        tempTexture.unlock();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, owner.scratchTexture.framebufferId);
        ByteBuffer byteBuffer = ByteBuffer.wrap(owner.pixelBuffer);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Reads yuvSize.width*yuvSize.height*4 bytes, which matches the pixelBuffer YuvFilter
        // allocates rather than the base size.
        GLES20.glReadPixels(
                0,
                0,
                owner.scratchTexture.size.width,
                owner.scratchTexture.size.height,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE,
                byteBuffer);
        ((Buffer) byteBuffer).rewind();
        owner.scratchTexture.unlock();
        owner.scratchTexture = null;

        // As in the base readback, the same array is passed on every frame.
        owner.listener.onFrame(owner.pixelBuffer, timestamp);
    }

}
