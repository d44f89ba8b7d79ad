/*
 * Draws the input's OES texture into a framebuffer that is fetched at the input's size and locked,
 * then notifies targets with the current wall-clock time in seconds.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

class DrawTask implements Runnable {
	final OesTextureInput input;

	DrawTask(OesTextureInput oesInput) {
		this.input = oesInput;
	}

	@Override
	public void run() {
		// A textureId of -1 means there is no texture yet, so nothing is drawn or notified.
		if (this.input.textureId >= 0) {
			GLES20.glUseProgram(this.input.program);
			this.input.outputFramebuffer = FramebufferCache.fetch(this.input.size, null, false);
			this.input.outputFramebuffer.lock();
			this.input.outputFramebuffer.activate();
			GLES20.glVertexAttribPointer(this.input.attrPosition, 2, 5126, false, 0,  this.input.vertexBuffer);
			GLES20.glVertexAttribPointer(this.input.attrTexCoord, 2, 5126, false, 0,  this.input.textureBuffer);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,  this.input.textureId);
			GLES20.glUniform1i(this.input.uniformSampler, 0);
			// Triangle strip of 4 vertices covering the quad.
			GLES20.glDrawArrays(5, 0, 4);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
			// Rebinds the default framebuffer so later GL calls don't draw into this one.
			GLES20.glBindFramebuffer(36160, 0);
			// Milliseconds over 1000, so 2500 ms becomes 2.5.
			this.input.notifyFrameTime(((double) System.currentTimeMillis()) / 1000.0d);
		}
	}
}
