/*
 * Looks up the singleStepOffset uniform in the blur filter's program and stores its location,
 * which BlurPassTask sets for each draw; the stored value is -1 when the uniform is absent.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

class UniformLocationTask implements Runnable {
	final GaussianBlurFilter filter;

	UniformLocationTask(GaussianBlurFilter myFilter) {
		filter = myFilter;
	}

	@Override
	public void run() {
		filter.singleStepOffsetLocation = GLES20.glGetUniformLocation(
				filter.program, "singleStepOffset");
	}
}
