package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

/**
 * Runs on the GL thread after the program is linked and finds the saturation uniform.
 */
class SaturationInitTask implements Runnable {
    final SaturationFilter filter;

    SaturationInitTask(SaturationFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.saturationLocation = glGetUniformLocation(filter.program, "saturation");
    }
}
