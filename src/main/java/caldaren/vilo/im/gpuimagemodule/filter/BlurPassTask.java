/*
 * Runs one Gaussian blur as two GL draws with the filter's program. The horizontal draw samples
 * the input framebuffer into a temporary framebuffer fetched from FramebufferCache. The vertical
 * draw samples that temporary into a newly fetched output framebuffer. Only the singleStepOffset
 * uniform differs between the draws, so the same weights run along x and then along y. Afterwards
 * the temporary and the input framebuffer are unlocked and the input reference is cleared, so each
 * run consumes one input.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;

class BlurPassTask implements Runnable {
	final GaussianBlurFilter filter;

	BlurPassTask(GaussianBlurFilter myFilter) {
		filter = myFilter;
	}

	@Override
	public void run() {
		GLES20.glUseProgram(filter.program);
		// horizontal pass into a temporary framebuffer
		GLES20.glUniform2f(filter.singleStepOffsetLocation, filter.texelSize.x, 0);
		GpuFramebuffer oldFrameBuffer = FramebufferCache.fetch(filter.outputSize, null, false);
		oldFrameBuffer.lock();
		{
			oldFrameBuffer.activate();
			
			// The sampler reads texture unit 1, which matches the value passed to glUniform1i just
			// below.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.inputFramebuffer.textureId);
			GLES20.glUniform1i(filter.inputTextureUniformLocation, 1);
			GLES20.glVertexAttribPointer(filter.positionAttribLocation, 2,
					GLES20.GL_FLOAT, false, 0, filter.vertexBuffer);
			GLES20.glVertexAttribPointer(filter.texCoordAttribLocation, 2,
					GLES20.GL_FLOAT, false, 0, filter.textureCoordBuffer);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			// Setup uniforms and draw
			GLES20.glUniform2f(filter.singleStepOffsetLocation, 0.0f, filter.texelSize.y);
			
			// A second framebuffer is needed because the temporary one is being sampled; drawing
			// into the texture being read is a feedback loop that OpenGL leaves undefined.
			filter.outputFramebuffer = FramebufferCache.fetch(filter.outputSize, null, false);
			filter.outputFramebuffer.activate();
			// Unlike the temporary, the output is never unlocked here, so it is still locked when
			// the task ends.
			filter.outputFramebuffer.lock();
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, oldFrameBuffer.textureId);
			GLES20.glUniform1i(filter.inputTextureUniformLocation, 1);
			GLES20.glVertexAttribPointer(filter.positionAttribLocation, 2,
					GLES20.GL_FLOAT, false, 0, filter.vertexBuffer);
			GLES20.glVertexAttribPointer(filter.texCoordAttribLocation, 2,
					GLES20.GL_FLOAT, false, 0, filter.textureCoordBuffer);

			// Draw the quad
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		}
		// Restores the default framebuffer so later GL work does not draw into the blur output.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		oldFrameBuffer.unlock();
		filter.inputFramebuffer.unlock();
		// Cleared so a later run cannot sample or unlock the same input again; a new input has to
		// be set first.
		filter.inputFramebuffer = null;
	}
}
