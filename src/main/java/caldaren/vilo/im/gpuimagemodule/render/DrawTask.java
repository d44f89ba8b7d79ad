/*
 * Draws one TextureRenderer frame from its four locked inputs, bound to texture units 1 to 4, into
 * a framebuffer fetched from FramebufferCache, then unlocks and clears all four inputs. It is
 * queued once FlagSyncTask has seen every slot ready, and any slot that setTexture left null
 * throws here.
 */
package caldaren.vilo.im.gpuimagemodule.render;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

class DrawTask implements Runnable {
    final TextureRenderer owner;

    DrawTask(TextureRenderer renderer) {
        this.owner = renderer;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.program);
        // Stays locked after the draw; this task does not unlock it.
        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
        owner.outputFramebuffer.activate();
        owner.outputFramebuffer.lock();
        GLES20.glVertexAttribPointer(owner.positionAttribLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.vertexBuffer);
        GLES20.glVertexAttribPointer(owner.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.textureCoordBuffer);
        // Two more coordinate attributes from the three-input base class are fed from
        // vertexBuffer2 and vertexBuffer3, and the fourth input's attribute from
        // textureCoordBuffer2.
        GLES20.glVertexAttribPointer(owner.texCoord2Handle, 2, GLES20.GL_FLOAT, false,
                0, owner.vertexBuffer2);
        GLES20.glVertexAttribPointer(owner.texCoord3Handle, 2, GLES20.GL_FLOAT, false,
                0, owner.vertexBuffer3);
        GLES20.glVertexAttribPointer(owner.coordLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.textureCoordBuffer2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.inputFramebuffer.textureId);
        GLES20.glUniform1i(owner.inputTextureUniformLocation, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.secondInputFramebuffer.textureId);
        GLES20.glUniform1i(owner.texture2Handle, 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.thirdTexture.textureId);
        GLES20.glUniform1i(owner.texture3Handle, 3);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.fourthTexture.textureId);
        // The fourth input uses the location that LocationInitTask looked up for
        // inputImageTexture4.
        GLES20.glUniform1i(owner.textureLocation, 4);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Each input was locked by setTexture, and releasing them here balances those locks, so
        // the next frame must supply all four again.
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
