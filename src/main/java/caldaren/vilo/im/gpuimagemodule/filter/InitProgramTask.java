/*
 * Links the filter's program only when program is negative. It then caches the locations of the
 * position attribute, the texture-coordinate attribute and the input texture sampler, and enables
 * both attribute arrays. DrawFrameTask reads these fields. After DestroyProgramTask resets program
 * to -1, running this task again relinks it.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.ShaderUtils;

class InitProgramTask implements Runnable {
    final BaseFilter target;

    InitProgramTask(BaseFilter filter) {
        this.target = filter;
    }

    @Override
    public void run() {
        if (target.program < 0) {
            target.program = ShaderUtils.linkProgram(target.vertexShaderSource, target.fragmentShaderSource);
            target.positionAttribLocation = GLES20.glGetAttribLocation(target.program, "position");
            target.texCoordAttribLocation = GLES20.glGetAttribLocation(target.program, "inputTextureCoordinate");
            target.inputTextureUniformLocation = GLES20.glGetUniformLocation(target.program, "inputImageTexture");
            GLES20.glEnableVertexAttribArray(target.positionAttribLocation);
            GLES20.glEnableVertexAttribArray(target.texCoordAttribLocation);
        }
    }
}
