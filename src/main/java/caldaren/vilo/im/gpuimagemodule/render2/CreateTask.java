/*
 * On the GL thread, builds the program that turns three luminance planes into RGB, plus the three
 * plane textures. Each part is made only once: the program while renderer.program is negative, the
 * textures while textures[0] is negative. Texture 0 holds Y at the input size and textures 1 and 2
 * hold the half-size chroma planes. The attribute arrays are enabled here, once, for all later
 * draws.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.ShaderUtils;

/**
 * Creates what YuvRenderer draws with: the YUV to RGB program (the colour matrix is a column-major
 * mat3 uniform) and three luminance textures, Y at full size and U, V at half width and height,
 * which FrameUploadTask fills with glTexSubImage2D.
 */
class CreateTask implements Runnable {
    static final String VERTEX_SHADER =
            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    /**
     * U and V are shifted by 0.5, so a stored chroma byte of 128 (about 0.5) becomes roughly zero
     * before the matrix multiply; Y is used as read, and alpha is always 1.
     */
    static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D yTexture;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform sampler2D vTexture;\n" +
            "uniform mediump mat3 colorConversionMatrix;\n" +
            "void main()\n" +
            "{\n" +
            "    mediump vec3 yuv;\n" +
            "    yuv.x = texture2D(yTexture, textureCoordinate).r;\n" +
            "    yuv.y = texture2D(uTexture, textureCoordinate).r - 0.5;\n" +
            "    yuv.z = texture2D(vTexture, textureCoordinate).r - 0.5;\n" +
            "    gl_FragColor = vec4(colorConversionMatrix * yuv, 1.0);\n" +
            "}";

    final YuvRenderer renderer;

    CreateTask(YuvRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // Linking runs only while program is negative, so later runs reuse the existing program
        // and locations.
        if (renderer.program < 0) {
            renderer.program = ShaderUtils.linkProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            GLES20.glUseProgram(renderer.program);
            renderer.attrPosition = GLES20.glGetAttribLocation(renderer.program, "position");
            renderer.attrTexCoord = GLES20.glGetAttribLocation(renderer.program, "inputTextureCoordinate");
            renderer.uniformY = GLES20.glGetUniformLocation(renderer.program, "yTexture");
            renderer.uniformU = GLES20.glGetUniformLocation(renderer.program, "uTexture");
            renderer.uniformV = GLES20.glGetUniformLocation(renderer.program, "vTexture");
            renderer.uniformMatrix = GLES20.glGetUniformLocation(renderer.program, "colorConversionMatrix");
            GLES20.glEnableVertexAttribArray(renderer.attrPosition);
            GLES20.glEnableVertexAttribArray(renderer.attrTexCoord);
        }
        if (renderer.textures[0] < 0) {
            // One call makes all three ids, which is why checking textures[0] alone is enough.
            GLES20.glGenTextures(3, renderer.textures, 0);
            for (int i = 0; i < 3; i++) {
                // Example: a 1280x720 input gives Y 1280x720 and U, V 640x360. Integer division
                // truncates, so a width of 641 gives 320.
                int width = i == 0 ? renderer.inputSize.width : renderer.inputSize.width / 2;
                int height = i == 0 ? renderer.inputSize.height : renderer.inputSize.height / 2;
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures[i]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                // Rows of one-byte pixels with widths such as 45 are not 4-byte aligned. This
                // global setting also covers the later sub-image uploads.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                // Null data only allocates storage; contents stay undefined until a frame is
                // uploaded.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null);
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }
}
