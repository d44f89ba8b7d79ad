/*
 * Sets up both programs a YuvFilter uses. It queues the base StartTask, then links the second
 * program from yuvFragmentShader and stores that program's locations in secondPositionLocation,
 * secondCoordLocation and secondTextureLocation for YuvReadbackTask's second pass.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.ShaderUtils;

class YuvInitTask implements Runnable {
    final YuvFilter owner;

    YuvInitTask(YuvFilter filter) {
        owner = filter;
    }

    @Override
    public void run() {
        // same work as the base class start()
        GlThreadRunner.post(new StartTask(owner));
        // Links only once: ReleaseTask resets programId but leaves yuvProgramId and its program
        // untouched, so a start after stop reuses this program.
        if (owner.yuvProgramId < 0) {
            owner.yuvProgramId = ShaderUtils.linkProgram(
                    "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    owner.yuvFragmentShader);
            GLES20.glUseProgram(owner.yuvProgramId);
            owner.secondPositionLocation = GLES20.glGetAttribLocation(owner.yuvProgramId, "position");
            owner.secondCoordLocation = GLES20.glGetAttribLocation(owner.yuvProgramId, "inputTextureCoordinate");
            owner.secondTextureLocation = GLES20.glGetUniformLocation(owner.yuvProgramId, "inputImageTexture");
            GLES20.glEnableVertexAttribArray(owner.secondPositionLocation);
            GLES20.glEnableVertexAttribArray(owner.secondCoordLocation);
        }
    }
}
