package caldaren.vilo.im.gpuimagemodule.render2;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.ShaderUtils;

/**
 * Links the program that copies the external OES texture (camera SurfaceTexture) into a 2D
 * framebuffer, and looks up its locations. Runs on the GL thread; the program is linked once, as
 * ReleaseTask sets it back to -1.
 */
class StartTask implements Runnable {
    static final String VERTEX_SHADER =
            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    final OesTextureInput input;

    StartTask(OesTextureInput input) {
        this.input = input;
    }

    @Override
    public void run() {
        if (input.program < 0) {
            input.program = ShaderUtils.linkProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            GLES20.glUseProgram(input.program);
            input.attrPosition = GLES20.glGetAttribLocation(input.program, "position");
            input.attrTexCoord = GLES20.glGetAttribLocation(input.program, "inputTextureCoordinate");
            input.uniformSampler = GLES20.glGetUniformLocation(input.program, "inputImageTexture");
            GLES20.glEnableVertexAttribArray(input.attrPosition);
            GLES20.glEnableVertexAttribArray(input.attrTexCoord);
        }
    }
}
