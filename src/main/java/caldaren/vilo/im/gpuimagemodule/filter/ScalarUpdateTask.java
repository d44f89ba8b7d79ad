/*
 * Uploads the stored saturation to its uniform on the GL thread, then runs the base draw for this
 * frame.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

class ScalarUpdateTask implements Runnable {
    final SaturationFilter filter;

    ScalarUpdateTask(SaturationFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        glUseProgram(filter.program);
        glUniform1f(filter.saturationLocation, filter.saturation);
        filter.onDestroySuper();
    }
}
