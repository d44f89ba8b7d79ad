/*
 * Renders one AlphaFilter frame through its program into a pooled framebuffer. Only for timestamps
 * that GifMakerController reports as kept does it read the pixels back into the filter's shared
 * pixelBuffer for the listener. Other frames still reach the listener, with null pixels and their
 * own timestamp, so each task calls onFrame exactly once.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.takevideomodule.movie.GifMakerController;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class AlphaReadbackTask implements Runnable {
    final AlphaFilter owner;
    final double timestamp;

    AlphaReadbackTask(AlphaFilter filter, double frameTime) {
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
        // Makes sure the draw has completed before the input's lock is released and its pixels are
        // read.
        GLES20.glFinish();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Gives back the lock that BaseFilter.setTexture took. A renderFrame without a fresh
        // setTexture would throw earlier, on the null inputTexture.
        owner.inputTexture.unlock();
        owner.inputTexture = null;

        if (GifMakerController.getInstance().isKeepFrame(timestamp)) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, owner.scratchTexture.framebufferId);
            ByteBuffer byteBuffer = ByteBuffer.wrap(owner.pixelBuffer);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(
                    0,
                    0,
                    owner.scratchTexture.size.width,
                    owner.scratchTexture.size.height,
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE,
                    byteBuffer);
            ((Buffer) byteBuffer).rewind();
            // The listener gets the same byte array on every kept frame, so the next readback
            // overwrites it.
            owner.listener.onFrame(owner.pixelBuffer, timestamp);
        } else {
            owner.listener.onFrame(null, timestamp);
        }
        owner.scratchTexture.unlock();
        owner.scratchTexture = null;
    }
}
