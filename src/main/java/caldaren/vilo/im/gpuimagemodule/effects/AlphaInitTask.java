/*
 * Links the AlphaFilter's program on the GL thread and stores its attribute and uniform locations
 * in the filter, where AlphaReadbackTask and BaseFilter.drawToViewport read them.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.ShaderUtils;

class AlphaInitTask implements Runnable {
    final AlphaFilter owner;

    AlphaInitTask(AlphaFilter filter) {
        owner = filter;
    }

    @Override
    public void run() {
        // A negative programId means no program is linked: it starts at -1 and ReleaseTask sets it
        // back to -1. So repeated starts link once, and a start after stop links again.
        if (owner.programId < 0) {
            owner.programId = ShaderUtils.linkProgram(
                    "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    owner.fragmentShader);
            GLES20.glUseProgram(owner.programId);
            owner.positionLocation = GLES20.glGetAttribLocation(owner.programId, "position");
            owner.coordLocation = GLES20.glGetAttribLocation(owner.programId, "inputTextureCoordinate");
            owner.textureLocation = GLES20.glGetUniformLocation(owner.programId, "inputImageTexture");
            GLES20.glEnableVertexAttribArray(owner.positionLocation);
            GLES20.glEnableVertexAttribArray(owner.coordLocation);
        }
    }
}
