/*
 * Uploads the stored opacity to its uniform, then runs the base draw, so the value applies to the
 * frame being drawn.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

class OpacityInitTask implements Runnable {
	final OpacityFilter filter;
	
	OpacityInitTask(OpacityFilter filter) {
		this.filter = filter;
	}
	
	@Override
	public void run() {
		glUseProgram(filter.program);
		glUniform1f(filter.opacityLocation, filter.opacity);
		filter.onDestroySuper();
	}
}
