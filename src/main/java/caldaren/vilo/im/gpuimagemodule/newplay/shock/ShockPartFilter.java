/*
 * Draws the non-shock overlay: one animated image sequence placed over the live face's mouth
 * landmark. The constructor loads the part images from the config. renderFrame advances the
 * sequence and calls the base filter, and onDestroy posts ShockPartRenderTask, which reads the
 * face through updateFaceData and draws mouthVertices with drawQuad. Unlike ShockEffectFilter, the
 * face is read again on every draw and the quad is not scaled.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shock;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.YoYoFaceInfo;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.util.GlGeometryUtils;

import com.sensetime.stmobile.model.STPoint;
import com.sensetime.stmobile.model.STRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ShockPartFilter extends BaseFilter {
    // #######################
    // Vars
    // #######################

    // 局部贴图
    MultiPictureFileRenderAgent partTexture = new MultiPictureFileRenderAgent();

    /**
     * Coordinate space of the landmarks. It is replaced from the detector's faceSize whenever a
     * face is found.
     */
    private GpuSize faceRegion = new GpuSize();

    private float faceRotation;
    /**
     * A quarter of the face rectangle's width; the mouth quad is 7 × faceSize on a side.
     */
    private float faceSize;

    private float mouthX;
    private float mouthY;

    ByteBuffer texCoordBuffer;

    private FilterExtTyp2Cfg config;

    // #######################
    // Static & Consts
    // #######################

    private static final String TAG = ShockPartFilter.class.getSimpleName();

    // ################################
    // Ctor
    // ################################

    public ShockPartFilter(FilterExtTyp2Cfg c) {
        // Uses ShockEffectFilter's shaders, so this output is premultiplied and blends the same
        // way.
        super(ShockEffectFilter.vertexShader, ShockEffectFilter.fragmentShader);

        config = c;
        initBuffers();
    }

    // ################################
    // Initialize
    // ################################

    private void initBuffers() {

        // Uses the same part resources and the same number, 500, as ShockEffectFilter's part
        // layer.
        partTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.Shock2Texture.part.ordinal()), 500);

        texCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.NO_ROTATION.length * 4).order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(TextureCoords.forRotation(Rotation.NORMAL, false, true));
    }

    // #########################
    // Interface
    // #########################

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        partTexture.release();
    }

    @Override
    public void renderFrame(double timeHost, int textureId) {
        // Advances the part sequence at 375 × 375 before the base filter runs, so the draw uses
        // this frame's image.
        partTexture.renderFrame(timeHost, 375, 375);

        super.renderFrame(timeHost, textureId);
    }

    @Override
    public void onDestroy() {
        // The drawing is done by ShockPartRenderTask on the GL thread runner.
        GlThreadRunner.post(new ShockPartRenderTask(this));
    }

    /**
     * Same drawing steps as ShockEffectFilter.drawQuad: a four-vertex strip, texture unit 1,
     * premultiplied-alpha blending, and the state reset afterwards.
     */
    void drawQuad(ByteBuffer vb, ByteBuffer pb, int texture) {
        // Enable blending for alpha
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vb);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, pb);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    // #############################
    // Private helper
    // #############################

    final void updateFaceData() {
        // A new face info is loaded on every call, so the mouth follows the live face. When
        // faceCount is 0, the previous landmark values stay in place.
        YoYoFaceInfo faceInfo = new YoYoFaceInfo();
        faceInfo.loadFromDetector();

        if (faceInfo.faceCount > 0) {
            STRect faceRect = faceInfo.faceRect;
            STPoint[] ps = faceInfo.points106[0].getPoints_array();

            faceRotation = faceInfo.faceRoll;
            faceSize = (faceRect.right - faceRect.left) / 4f;

            // Landmark 44 of the first face's 106 points is used as the mouth.
            mouthX = ps[44].getX();
            mouthY = ps[44].getY();

            faceRegion = new GpuSize(faceInfo.faceSize);
        }
        if (faceRegion == null) {
            faceRegion = new GpuSize(outputSize);
        }
    }

    /**
     * Square of side 7 × faceSize around the mouth landmark, passed with scale 1.0 on both axes.
     * For example, faceSize 40 gives a 280-unit square.
     */
    public ByteBuffer mouthVertices() {
        float size = 700 * (faceSize / 100f);

        float []xs = new float[] {
                (mouthX - size / 2f), (mouthY + size / 2f),
                (mouthX + size / 2f), (mouthY + size / 2f),
                (mouthX - size / 2f), (mouthY - size / 2f),
                (mouthX + size / 2f), (mouthY - size / 2f),
        };

        return GlGeometryUtils.buildTransformedBuffer(xs, faceRegion.width, faceRegion.height, faceRotation, 1.0f, 1.0f);
    }

}
