package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

/**
 * Runs on the GL thread after the program is linked: finds the second input's coordinate
 * attribute and sampler of an AlphaFilter and enables the attribute once.
 */
class MaskInitTask implements Runnable {
    final AlphaFilter filter;

    MaskInitTask(AlphaFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.maskTexCoordAttribLocation = glGetAttribLocation(filter.program, "inputTextureCoordinate2");
        filter.maskSamplerLocation = glGetUniformLocation(filter.program, "inputImageTexture2");
        glEnableVertexAttribArray(filter.maskTexCoordAttribLocation);
    }
}
