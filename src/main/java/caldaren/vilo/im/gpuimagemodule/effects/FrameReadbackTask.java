/*
 * Default per-frame work for BaseFilter. It draws the locked input through programId, using the
 * vertically flipped coordinates, into a pooled framebuffer of the filter's size. It then reads
 * that framebuffer back as RGBA into pixelBuffer and passes those bytes, with the frame's
 * timestamp, to the listener.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class FrameReadbackTask implements Runnable {
    final BaseFilter owner;
    final double timestamp;

    FrameReadbackTask(BaseFilter filter, double frameTime) {
        this.owner = filter;
        this.timestamp = frameTime;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.programId);
        owner.scratchTexture = FramebufferCache.fetch(owner.size, null, false);
        owner.scratchTexture.activate();
        owner.scratchTexture.lock();
        GLES20.glVertexAttribPointer(owner.positionLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.vertexBuffer);
        GLES20.glVertexAttribPointer(owner.coordLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.flippedCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.inputTexture.textureId);
        GLES20.glUniform1i(owner.textureLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Completes the draw before the input's lock is given back.
        GLES20.glFinish();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        owner.inputTexture.unlock();
        owner.inputTexture = null;

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, owner.scratchTexture.framebufferId);
        ByteBuffer byteBuffer = ByteBuffer.wrap(owner.pixelBuffer);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Reads width*height*4 bytes straight into pixelBuffer through the wrapping ByteBuffer.
        // The array holds exactly that many bytes when scratchTexture has the filter's size.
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
        // The scratch framebuffer is unlocked before the callback, but the next frame reuses and
        // overwrites the same pixelBuffer.
        owner.listener.onFrame(owner.pixelBuffer, timestamp);
    }
}
