/*
 * Runnable for the GL thread that holds exactly one target, either a filter or a renderer,
 * depending on which constructor built it. run links the pass-through shader pair into that
 * target's program and stores the attribute and sampler locations in the target's fields for its
 * later draws.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.ShaderUtils;

/**
 * Links the pass-through program a BaseFilter (readback) or an OverlayRenderer (display) draws
 * with, and looks up its attribute and sampler locations. A negative program id means not linked
 * yet; the release tasks set it back to -1, so the program is linked once per start.
 */
class StartTask implements Runnable {
    /**
     * Positions are passed through without any transform, so the quad vertices must already be in
     * clip space.
     */
    static final String VERTEX_SHADER =
            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    final BaseFilter filter;
    final OverlayRenderer renderer;

    StartTask(BaseFilter filter) {
        this.filter = filter;
        this.renderer = null;
    }

    StartTask(OverlayRenderer renderer) {
        this.filter = null;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // A failed link leaves programId at 0, which is not negative, so later runs do not try to
        // link again.
        if (filter != null && filter.programId < 0) {
            filter.programId = ShaderUtils.linkProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            GLES20.glUseProgram(filter.programId);
            filter.positionLocation = GLES20.glGetAttribLocation(filter.programId, "position");
            filter.coordLocation = GLES20.glGetAttribLocation(filter.programId, "inputTextureCoordinate");
            filter.textureLocation = GLES20.glGetUniformLocation(filter.programId, "inputImageTexture");
            // Enabled attribute arrays are context state rather than program state, so they stay
            // on for later draws on this context.
            GLES20.glEnableVertexAttribArray(filter.positionLocation);
            GLES20.glEnableVertexAttribArray(filter.coordLocation);
        }
        // The renderer branch mirrors the filter branch, but writes the renderer's own handle
        // fields.
        if (renderer != null && renderer.programId < 0) {
            renderer.programId = ShaderUtils.linkProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            GLES20.glUseProgram(renderer.programId);
            renderer.positionHandle = GLES20.glGetAttribLocation(renderer.programId, "position");
            renderer.texCoordHandle = GLES20.glGetAttribLocation(renderer.programId, "inputTextureCoordinate");
            renderer.textureHandle = GLES20.glGetUniformLocation(renderer.programId, "inputImageTexture");
            GLES20.glEnableVertexAttribArray(renderer.positionHandle);
            GLES20.glEnableVertexAttribArray(renderer.texCoordHandle);
        }
    }
}
