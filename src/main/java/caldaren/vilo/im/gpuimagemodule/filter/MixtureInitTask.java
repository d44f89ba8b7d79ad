/*
 * Makes the program current, then looks up the mixturePercent uniform location on the GL thread.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

class MixtureInitTask implements Runnable {
    final AlphaFilter filter;
    MixtureInitTask(AlphaFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        glUseProgram(filter.program);
        filter.mixturePercentLocation = glGetUniformLocation(filter.program, "mixturePercent");
    }
}
