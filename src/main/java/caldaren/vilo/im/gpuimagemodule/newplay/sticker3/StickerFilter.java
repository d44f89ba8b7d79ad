/*
 * Animated sticker filter that keeps one image-sequence renderer and one position animator per
 * configured texture. renderFrame tracks a playback position in milliseconds (lastContext) and
 * advances each layer's image sequence by it. When a face is detected, it rotates face-bound
 * layers and moves them so their anchor sits on a landmark point. The composite is drawn by
 * StickerDrawTask, posted from onDestroy, through drawLayer and drawQuad. Positions use a 375-unit
 * design canvas mapped to OpenGL's -1..1 range, with y pointing up.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker3;

import android.graphics.Matrix;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MatrixAnimator;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp3Cfg;
import caldaren.vilo.im.util.CommonUtil;

import com.sensetime.stmobile.model.STPoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import re.vilo.framework.log.Logger2;

public class StickerFilter extends BaseFilter {
    private static final String tag = StickerFilter.class.getSimpleName();
    /**
     * Reallocated on every drawQuad call, like the texture coordinate buffer below.
     */
    private ByteBuffer vertexBuffer13;
    private ByteBuffer texCoordBuffer;
    /**
     * Landmark points for layers that follow the face; seeded with the head parameters when
     * platMatting is 2.
     */
    private FaceFrameBuffers landmarks = new FaceFrameBuffers(1);
    // 滤镜公用字段

    MultiPictureFileRenderAgent[] textureLayers;
    private MatrixAnimator[] layerPositions;
    FilterExtTyp3Cfg config;
    /**
     * Both start inverted so the first type-3 layer sets them. If there is none, they stay
     * inverted and the draw task skips that pass.
     */
    int minPlaceLevel = Integer.MAX_VALUE;
    int maxPlaceLevel = Integer.MIN_VALUE;
    /**
     * Seconds. A startTime below -1000 means not anchored, so -2000 forces re-anchoring on the
     * first frame.
     */
    private double startTime = -2000, currentTime = 0;
    /**
     * Playback position in milliseconds that picks each layer's image frame and animator time.
     */
    private long lastContext = 0;
    /**
     * Once true, renderFrame stops overwriting lastContext, freezing playback at the given
     * position.
     */
    private boolean contextSet = false;
    private boolean contextSynced = false;

    public StickerFilter(FilterExtTyp3Cfg config) {
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
        this.config = config;
        initLayers();
    }

    public long getLastContext() {
        Logger2.verbose(tag, " getLastContext:  " + lastContext);
        return lastContext;
    }

    public void setLastContext(long lastContext) {
        this.lastContext = lastContext;
        contextSet = true;
        Logger2.verbose(tag, " setLastContext:  " + lastContext);
    }

    /**
     * Unlike setLastContext, elapsed tracking continues. The value only back-dates startTime at
     * the next re-anchor.
     */
    public void setLastContextSynced(long lastContext) {
        this.lastContext = lastContext;
        contextSynced = true;
    }

    private void initLayers() {
        // Only matting mode 2 feeds head position and radius into the landmark buffer; other modes
        // read detector points directly in renderFrame.
        switch (config.platMatting) {
            case 2:
                landmarks.setFaceParams(new float[]{
                        config.headPositionX,
                        config.headPositionY,
                        config.headRadius,
                        0f});
                break;
        }

        // Each index below reads config._Textures, so that list needs at least
        // getTextureSize(config) entries.
        textureLayers = new MultiPictureFileRenderAgent[FilterExtCfg.getTextureSize(config)];
        layerPositions = new MatrixAnimator[textureLayers.length];
        for (int i = 0; i < textureLayers.length; i++) {
            FilterExtTyp3Cfg.Texture element = config._Textures.get(i);
            textureLayers[i] = new MultiPictureFileRenderAgent();
            // Each layer is an image sequence with per-frame durations, later driven by time in
            // seconds.
            textureLayers[i].setFilePathsWithDurations(FilterExtCfg.getResources(config, i),
                    FilterExtCfg.getAnimIntervals(config, i));


            layerPositions[i] = createLayer(config._Textures.get(i));
            // Only type-3 layers take part in the placeLevel range that the draw task walks.
            if (element.type == 3)
                updatePlaceLevel(element.placeLevel);
        }
    }

    private void updatePlaceLevel(int placeLevel) {
        if (placeLevel > maxPlaceLevel) maxPlaceLevel = placeLevel;
        if (placeLevel < minPlaceLevel) minPlaceLevel = placeLevel;
    }

    private MatrixAnimator createLayer(FilterExtTyp3Cfg.Texture texture) {
        MatrixAnimator posLayer = new MatrixAnimator()
                .setTimeRange(0, Integer.MAX_VALUE);
        // Type-1 layers get no scale or translation. Other types scale from the 375-unit design
        // size, e.g. width 150 gives 0.4.
        if (texture.type != 1) {
            posLayer.setScale(texture.sizeX / 375.0f, texture.sizeY / 375.0f, 0, 0);
            // Layers without a follow target get a fixed centre translation. Example: a 150x150
            // layer gives (-0.6, 0.6), towards the top-left.
            if (!CommonUtil.isValid(texture._Follow))
                posLayer.setTranslation(
                        normalizeX(texture.sizeX / 2 + 0.0f, 375.0f),
                        normalizeY(texture.sizeY / 2 + 0.0f, 375.0f),
                        0, 0);
        }
        return posLayer;
    }

    /**
     * Maps 0..base to -1..1, e.g. base 375 and origin 75 give 2 * (75 - 187.5) / 375 = -0.6.
     */
    private float normalizeX(float origin, float base) {
        return 1.0f * 2 * (origin - base / 2) / base;
    }

    /**
     * Same mapping with y flipped so 0 is the top: origin 75 over 375 gives 0.6.
     */
    private float normalizeY(float origin, float base) {
        return 1.0f * 2 * (base / 2 - origin) / base;
    }

    @Override
    public void start() {
        super.start();

        // Primes each layer at time 0 at twice its design size, the same size renderFrame uses.
        for (int i = 0; i < textureLayers.length; i++) {
            textureLayers[i].renderFrame(0,
                    (int) config._Textures.get(i).sizeX * 2,
                    (int) config._Textures.get(i).sizeY * 2
            );
        }

    }

    @Override
    public void stop() {
        super.stop();

        for (int i = 0; i < textureLayers.length; i++) {
            textureLayers[i].release();
        }

    }

    @Override
    public void renderFrame(double frameTime, int textureId) {
        currentTime = frameTime;
        // Re-anchors when unset or when frameTime moved backwards. Synced example: lastContext
        // 2500 at frameTime 8.0 gives startTime 5.5.
        if (startTime < -1000 || startTime > frameTime) {
            if (contextSynced) {
                // ms / 1000 == s
                startTime = frameTime - 1f * lastContext / 1000;
            } else {
                startTime = frameTime;

            }
        }

        if (!contextSet) {
            lastContext = (long) ((currentTime - startTime) * 1000);
        }

// 获取人脸信息
        if (FaceDetector.getInstance().faceCount > 0) {
            landmarks.processFrameWithMatrix(
                    FaceDetector.getInstance().getViewport().width,
                    FaceDetector.getInstance().getViewport().height);
        }

        for (int i = 0; i < textureLayers.length; i++) {
            FilterExtTyp3Cfg.Texture texture = config._Textures.get(i);
            // Negative only when lastContext is negative, in which case the layer's sequence is
            // not advanced.
            long layerTime = layerTime(lastContext, texture);
            // 如果当前参考帧时间在有效时间内，处理织图，否则跳过此子层
            if (layerTime >= 0) {
                textureLayers[i].renderFrame(
                        layerTime * 1.0 / 1000,
                        (int) texture.sizeX * 2,
                        (int) texture.sizeY * 2);
            }

            // 如果检测到人脸，处理位置变更后显示
            if (FaceDetector.getInstance().faceCount > 0) {
                // The rotation angle is FaceDetector's scale value, applied to the animator each
                // frame.
                if (texture.roll) {
                    // 旋转matrix
                    layerPositions[i].setRotation(
                            FaceDetector.getInstance().scale,
                            0);
                }

                // 移动matrix
                if (CommonUtil.isValid(texture._Follow)) {
                    MatrixAnimator pos = layerPositions[i];
                    // Anchor point within the texture in -1..1, scaled to canvas units. Example:
                    // anchorX 100 on a 200-wide texture gives 0, and anchorX 200 gives 200/375,
                    // about 0.533.
                    float anchorX = normalizeX(texture.anchorX, texture.sizeX) * (texture.sizeX / 375.0f);
                    float anchorY = normalizeY(texture.anchorY, texture.sizeY) * (texture.sizeY / 375.0f);
                    // Rotating the anchor by the same angle keeps it on the landmark once the
                    // layer itself rotates; postRotate takes degrees.
                    if (texture.roll) {
                        Matrix anchorMatrix = new Matrix();
                        anchorMatrix.reset();
                        anchorMatrix.postRotate(FaceDetector.getInstance().scale);
                        float[] realAnchorXY = new float[2];
                        anchorMatrix.mapPoints(realAnchorXY, new float[]{anchorX, anchorY});
                        anchorX = realAnchorXY[0];
                        anchorY = realAnchorXY[1];
                    }
                    int pointIndex = texture.follow;
                    float[] landmarksBuf = landmarks.getDetectorBuffer();
                    // Landmarks are x,y pairs, so point n sits at 2n and 2n+1. An out-of-range or
                    // negative index leaves the previous translation in place.
                    if (landmarksBuf != null
                            && landmarksBuf.length > 0
                            && pointIndex * 2 + 1 < landmarksBuf.length
                            && pointIndex >= 0) {
                        float faceX = normalizeX(landmarksBuf[pointIndex * 2 + 0], 375.0f);
                        float faceY = normalizeY(landmarksBuf[pointIndex * 2 + 1], 375.0f);
                        // Outside mode 2, the position comes from the detector's first face
                        // instead, normalized to its viewport size.
                        if (config.platMatting != 2) {
                            STPoint[] points = FaceDetector.getInstance().prevLandmarks[0].getPoints_array();
                            faceX = normalizeX(
                                    points[pointIndex].getX(),
                                    (float) FaceDetector.getInstance().getViewport().width);
                            faceY = normalizeY(
                                    points[pointIndex].getY(),
                                    FaceDetector.getInstance().getViewport().height);
                        }
                        // 脸相关
                        pos.setTranslation(
                                faceX - anchorX,
                                faceY - anchorY
                                , 0, 0);
                    }

                }
            } else {
                drawQuad(QUAD_VERTICES, TextureCoords.NO_ROTATION, inputFramebuffer.textureId);
            }
        }
        // Hands over to BaseFilter's frame handling once every layer's state is updated.
        super.renderFrame(frameTime, textureId);
    }

    private long layerTime(long lastContext, FilterExtTyp3Cfg.Texture texture) {
        // oneDuration is in seconds and loops the layer: 1.5 s with position 4000 ms gives 1000
        // ms. With zero or less, the position is used unwrapped.
        return texture.oneDuration > 0 ? lastContext % ((long) (texture.oneDuration * 1000)) : lastContext;
    }

    @Override
    public void onDestroy() {
        // The composite draw runs on the GL thread through StickerDrawTask, not here.
        GlThreadRunner.post(new StickerDrawTask(this));
    }

    void drawLayer(FilterExtTyp3Cfg.Texture texture, int layerIndex) {
        // Face-bound layers are hidden while no face is detected.
        if (CommonUtil.isValid(texture._Follow)
                && FaceDetector.getInstance().faceCount <= 0) {
            return;
        }
        long layerTime = layerTime(lastContext, texture);
// 如果当前参考帧时间在有效时间内，处理织图，否则跳过此子层
        if (layerTime >= 0) {
            float[] vertices = layerPositions[layerIndex].getMappedPoints(
                    layerTime);
            // Skips the layer until its animator has points and its renderer has produced a
            // framebuffer.
            if (vertices != null
                    && textureLayers[layerIndex].renderer != null
                    && textureLayers[layerIndex].renderer.outputFramebuffer != null) {
                drawQuad(vertices,
                        TextureCoords.getRotation(Rotation.NORMAL, false, true),
                        textureLayers[layerIndex].renderer.outputFramebuffer.textureId);
            }
        }
    }

    void drawQuad(float[] vertices, float[] textureCoords, int textureRawId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha over blending, so each quad composites onto what is already drawn.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Four bytes per float and two floats per vertex; the triangle strip below reads four
        // vertices.
        vertexBuffer13 = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer13.asFloatBuffer().put(vertices, 0, vertices.length);
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer13);

        texCoordBuffer = ByteBuffer.allocateDirect(
                textureCoords.length * 4).order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(textureCoords, 0, textureCoords.length);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        // Binds the texture on unit 1 and points the sampler at that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureRawId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinding the texture and disabling blend keeps this state out of later draws.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

}
