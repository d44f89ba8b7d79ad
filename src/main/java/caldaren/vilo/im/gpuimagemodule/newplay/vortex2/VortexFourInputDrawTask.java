/*
 * Draws the four-layer zoom of VortexFourInputFilter on the GL thread. It derives a millisecond
 * context and turns its position within the durationMs cycle into a scale for each layer, moving
 * from that layer's key frame toward the next. Once per cycle it rotates which input texture sits
 * in which layer. It draws the largest layer first, then releases all four input framebuffers, so
 * each must be set when it runs.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.vortex2;

import android.graphics.Matrix;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class VortexFourInputDrawTask implements Runnable
{
    final VortexFourInputFilter owner;

    VortexFourInputDrawTask(VortexFourInputFilter filter)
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

        GLES20.glVertexAttribPointer(owner.texCoord2Handle, 2, GLES20.GL_FLOAT, false, 0, owner.textureCoordBuffer);
        GLES20.glVertexAttribPointer(owner.texCoord3Handle, 2, GLES20.GL_FLOAT, false, 0, owner.textureCoordBuffer);
        GLES20.glVertexAttribPointer(owner.coordLocation, 2, GLES20.GL_FLOAT, false, 0, owner.textureCoordBuffer);

        long context = -1;
        // Without a pinned context, the elapsed milliseconds since the earliest frame become the
        // context and are stored for getLastContext.
        if (!owner.contextSet) {
            context = (long) ((owner.currentTime - owner.minTime) * 1000);
            owner.lastContext = context;
        }
        context = owner.lastContext;

        // durationMs 毫秒
        float total = context % owner.durationMs;

        float[] tempResult = new float[owner.keyFrames.length];
        for (int i = 0; i < tempResult.length; i++) {
            int distanceFrame = -1;
            if (i == tempResult.length - 1) {
                distanceFrame = owner.loopFrames - owner.keyFrames[i];
            } else {
                distanceFrame = owner.keyFrames[i+1] - owner.keyFrames[i];
            }

            float min = owner.keyFrames[i];
            // Example: context 600 gives total 600 and t = 0.5, so the scales are 3+9*0.5 = 7.5,
            // 12+28*0.5 = 26, 40+82*0.5 = 81 and 122+38*0.5 = 141 percent. Each layer ends the
            // cycle at the next layer's starting value, and the last ends at loopFrames.
            tempResult[i] = min + distanceFrame * owner.interpolators[i].getInterpolation(1 * total/owner.durationMs);
        }

        int[] originTextures = new int[] {owner.inputFramebuffer.textureId,
                owner.secondInputFramebuffer.textureId,
                owner.thirdTexture.textureId,
                owner.fourthTexture.textureId};

        int[] textures = new int[originTextures.length];

        // offset current frame
        int offsetCount = (int) (context / owner.durationMs % owner.keyFrames.length);
        // Example: context 1300 gives offsetCount 1 and startIndex 3, so the layers get inputs 3,
        // 0, 1, 2. Input 0 moves from the 3% layer to the 12% layer, where the previous cycle left
        // it, and input 3 wraps round to the smallest layer.
        int startIndex = originTextures.length - offsetCount;
        for (int i = 0; i < originTextures.length; i++)
        {
            textures[i] = originTextures[(startIndex + i) % originTextures.length];
        }

        // Largest layer first; no blending is enabled, so each smaller quad overwrites the middle
        // of the one drawn before it.
        for (int i = tempResult.length - 1; i >= 0; i--) {
            float tempCur = tempResult[i];
            float[] coord = new float[BaseFilter.QUAD_VERTICES.length];

            Matrix matrix = new Matrix();
            matrix.reset();
            // The scale is a percentage: 141 enlarges the base quad 1.41 times about the origin.
            matrix.postScale(tempCur * 1.0f/100, tempCur * 1.0f/100);
            matrix.mapPoints(coord, BaseFilter.QUAD_VERTICES);

            ((Buffer) owner.vertexBuffer18).clear();
            // A new direct buffer for each layer holds that layer's positions for its own draw
            // call.
            owner.vertexBuffer18 = ByteBuffer.allocateDirect(coord.length * 4).order(
                    ByteOrder.nativeOrder());
            owner.vertexBuffer18.asFloatBuffer().put(coord, 0, coord.length);

            GLES20.glVertexAttribPointer(owner.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, owner.vertexBuffer18);
            GLES20.glVertexAttribPointer(owner.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, owner.textureCoordBuffer);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(owner.inputTextureUniformLocation, 1);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;

        owner.secondInputFramebuffer.unlock();
        owner.secondInputFramebuffer = null;

        owner.thirdTexture.unlock();
        owner.thirdTexture = null;

        owner.fourthTexture.unlock();
        owner.fourthTexture = null;
    }
}
