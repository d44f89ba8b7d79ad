/*
 * Composites animated image sequences, loaded from the filter's configuration, around a face
 * image. renderFrame advances each sequence agent and the flicker counter before the base render,
 * while the drawing itself is done by RenderFrameTask, which onDestroy posts and which reads this
 * filter's buffers, face data and vertex builders. Placement comes from a YoYoFaceInfo loaded once
 * from FaceDetector and kept until releaseResources clears it: the icon sits at landmark 42
 * rotated by the face roll, and two fire quads sit at landmarks 74 and 77, all sized from the face
 * rectangle width. The shader premultiplies alpha, and drawTexture blends with ONE,
 * ONE_MINUS_SRC_ALPHA to match.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.YoYoFaceInfo;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;

import com.sensetime.stmobile.model.STPoint;
import com.sensetime.stmobile.model.STRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import re.vilo.framework.log.Logger2;

public class AngryTextureFilter extends BaseFilter {
    private final static String TAG = AngryTextureFilter.class.getSimpleName();

    private FilterExtTyp2Cfg config;
    //  vertex shader
    private static final String VERTEX_SHADER_CODE =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";

    //  fragment shader
    private final static String FRAGMENT_SHADER_RGBA_PRE =
            "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate); " +
                    "    gl_FragColor = vec4(origin.rgb * origin.a, origin.a);\n" +
                    "}";

    /**
     * Face image drawn by RenderFrameTask; when it is taken from the input framebuffer it holds
     * its own lock, released in releaseResources.
     */
    public GpuFramebuffer outputBuffer;
    /**
     * Alternative face image source used when set; it is not locked here, and releaseResources
     * only drops the reference.
     */
    public GpuFramebuffer tempBuffer;

    MultiPictureFileRenderAgent backgroundTexture = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent foregroundTexture = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent fireTexture = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent fireTexture2 = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent iconTexture = new MultiPictureFileRenderAgent();

    public YoYoFaceInfo faceInfo;

    private GpuSize gpuSize;
    private float faceRotation;
    private float faceUnit;
    private float bigScale;
    private float smallScale;
    private float fireLeftX;
    private float fireLeftY;
    private float fireRightX;
    private float fireRightY;
    private PointF bigPosition = new PointF();

    ByteBuffer vertexBuffer5;
    ByteBuffer texCoordBuffer;
    /**
     * Horizontal shift of the face quad in clip-space units; at its initial 0 the quad does not
     * move.
     */
    float flickerAmplitude = 0;
    float flickerOffset;
    int frameCounter = 0;
    /**
     * -2000 marks that no frame time has been seen yet.
     */
    private double lastTime = -2000;


    public AngryTextureFilter(FilterExtTyp2Cfg argConfig) {
        super(VERTEX_SHADER_CODE, FRAGMENT_SHADER_RGBA_PRE);

        config = argConfig;
        loadTextures();
    }

    /**
     * Only the background and foreground agents receive the value as their current animation time;
     * the fire and icon agents are not changed.
     */
    public void setLastContext(long context) {
        backgroundTexture.setCurrentAnimationTime(context);
        foregroundTexture.setCurrentAnimationTime(context);

        Logger2.verbose(TAG, " setLastContext:  " + context);
    }

    private void loadTextures() {
        backgroundTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.AngryTexture.background.ordinal()), 4000);
        foregroundTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.AngryTexture.foreground.ordinal()), 4000);

        // Both fire agents load the same fire resources, one for each fire quad.
        fireTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.AngryTexture.fire.ordinal()), 1500);
        fireTexture2.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.AngryTexture.fire.ordinal()), 1500);
        iconTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.AngryTexture.icon.ordinal()), 400);

        // Four bytes per float in native order for a client-side vertex array; built once and
        // shared by the icon and the first fire draw.
        texCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.DEFAULT_COORDS.length * 4).order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(TextureCoords.getRotation(Rotation.NORMAL, true, true));
    }

    @Override
    public void start() {
        super.start();
    }

    /**
     * The agents are released after the base stop and after releaseResources has reset them.
     */
    @Override
    public void stop() {
        super.stop();
        releaseResources();
        foregroundTexture.release();
        fireTexture.release();
        fireTexture2.release();
        iconTexture.release();
        backgroundTexture.release();
    }

    @Override
    public void renderFrame(double frameTime, int texture) {
        // Resynchronises on the first frame and whenever time goes backwards.
        if(lastTime < -1000 || lastTime > frameTime)
            lastTime = frameTime;

        // Reset before incrementing so the counter never overflows into negative values.
        if (frameCounter == Integer.MAX_VALUE)
            frameCounter = 0;
        frameCounter++;
        // Every fourth frame shifts right by the amplitude and the other three shift left: frames
        // 1 to 3 at -a, frame 4 at +a.
        flickerOffset = frameCounter % 4 == 0 ? flickerAmplitude : -flickerAmplitude;

        // The 110 passed for the icon is the same size updateFacePoints halves when placing it.
        backgroundTexture.renderFrame(frameTime, 480, 480);
        foregroundTexture.renderFrame(frameTime, 480, 480);
        fireTexture.renderFrame(frameTime, 200, 200);
        fireTexture2.renderFrame(frameTime, 200, 200);
        iconTexture.renderFrame(frameTime, 110, 110);

        super.renderFrame(frameTime, texture);
    }

    /**
     * Queues a RenderFrameTask through GlThreadRunner; the task draws the composite from this
     * filter's current state.
     */
    @Override
    public void onDestroy() {
        GlThreadRunner.post(new RenderFrameTask(this));
    }

    /**
     * Called on pipe switches and on stop; it unlocks a face image this filter locked and clears
     * faceInfo, so the next draw picks a new face image and reloads landmarks.
     */
    void releaseResources() {
        if (outputBuffer != null) {
            outputBuffer.unlock();
            outputBuffer = null;
        }
        tempBuffer = null;

        backgroundTexture.reset();
        foregroundTexture.reset();
        fireTexture.reset();
        fireTexture2.reset();
        iconTexture.reset();
        faceInfo = null;
    }

    // full-screen quad shifted horizontally by the flicker offset
    public void updateVertices() {
        float left = -1;
        float right = 1;
        float top = 1;
        float bottom = -1;

        float[] vertices = new float[] {
                flickerOffset + left, bottom,
                flickerOffset + right, bottom,
                flickerOffset + left, top,
                flickerOffset + right, top
        };

        // A new direct buffer is built on every call, sized by DEFAULT_COORDS, which must hold the
        // eight floats written here.
        vertexBuffer5 = ByteBuffer.allocateDirect(TextureCoords.DEFAULT_COORDS.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer5.asFloatBuffer().put(vertices);
    }

    /**
     * Needs this filter's program in use and its attributes enabled; it samples from texture unit
     * 1 and leaves blending disabled afterwards.
     */
    void drawTexture(ByteBuffer vb, ByteBuffer tb, int textureId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vb);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, tb);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Face data loads only while faceInfo is null, so landmarks stay fixed from the first draw
     * after a reset. faceUnit is a quarter of the face width: a 400 px face on a 720 px viewport
     * gives faceUnit 100, bigScale 200/720 ≈ 0.28 and smallScale 280/720 ≈ 0.39.
     */
    final void updateFacePoints() {
        if (faceInfo == null) {
            faceInfo = new YoYoFaceInfo();
            faceInfo.loadFromDetector();
        }

        if (faceInfo.faceCount > 0) {
            STRect rect = faceInfo.faceRect;
            STPoint[] points = faceInfo.points106[0].getPoints_array();

            gpuSize = faceInfo.faceSize;
            faceRotation = faceInfo.faceRoll;
            faceUnit = (rect.right - rect.left) / 4f;
            bigScale = faceUnit * 2f / gpuSize.width;
            smallScale = 2.8f * faceUnit / gpuSize.width;
            fireLeftX = toNdcX(points[74].getX(), gpuSize.width);
            fireLeftY = toNdcY(points[74].getY(), gpuSize.height);
            // The icon anchor is landmark 42 moved left and up by half of bigScale times 110
            // before conversion to clip space.
            bigPosition.x = toNdcX(points[42].getX() - bigScale * 110f / 2f, gpuSize.width);
            bigPosition.y = toNdcY(points[42].getY() - bigScale * 110f / 2f, gpuSize.height);
            fireRightX = toNdcX(points[77].getX(), gpuSize.width);
            fireRightY = toNdcY(points[77].getY(), gpuSize.height);
        }

        // With no face seen yet, scales and positions stay 0, and gpuSize falls back to the output
        // size.
        if (gpuSize == null)
            gpuSize = new GpuSize(outputSize);
    }

    /**
     * Scales, rotates by the face roll about the origin, then translates so the quad centre, which
     * maps to itself, lands on bigPosition; the result is the icon's four clip-space vertices.
     */
    final ByteBuffer buildBackgroundBuffer() {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(bigScale, bigScale);
        matrix.postRotate(faceRotation);

        // 调整层的中心
        float centerX = toNdcX(50, 100);
        float centerY = toNdcY(50, 100);
        float[] currentCenterF = new float[2];
        matrix.mapPoints(currentCenterF, new float[]{centerX, centerY});
        matrix.postTranslate(bigPosition.x - currentCenterF[0], bigPosition.y - currentCenterF[1]);

        // 得到变换后的图片四个坐标顶点
        float[] mappedQuads = new float[8];
        matrix.mapPoints(mappedQuads, QUAD_VERTICES);
        ByteBuffer dst = ByteBuffer.allocateDirect(mappedQuads.length * 4).order(ByteOrder.nativeOrder());
        dst.asFloatBuffer().put(mappedQuads, 0, mappedQuads.length);
        return dst;
    }

    /**
     * Not rotated. The anchor is toNdcY(45, 100) = 0.1, so after scaling the quad point (0, 0.1)
     * is moved onto landmark 74.
     */
    final ByteBuffer buildForegroundBuffer() {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(smallScale, smallScale);

        // 调整层的中心
        float centerX = toNdcX(50, 100);
        float centerY = toNdcY(45, 100);
        float[] currentCenterF = new float[2];
        matrix.mapPoints(currentCenterF, new float[]{centerX, centerY});
        matrix.postTranslate(fireLeftX - currentCenterF[0], fireLeftY - currentCenterF[1]);

        float[] mappedQuads = new float[8];
        matrix.mapPoints(mappedQuads, QUAD_VERTICES);
        ByteBuffer dst = ByteBuffer.allocateDirect(mappedQuads.length * 4).order(ByteOrder.nativeOrder());
        dst.asFloatBuffer().put(mappedQuads, 0, mappedQuads.length);
        return dst;
    }

    /**
     * Same placement as buildForegroundBuffer, anchored on landmark 77 instead.
     */
    final ByteBuffer buildFireBuffer() {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(smallScale, smallScale);

        // 调整层的中心
        float centerX = toNdcX(50, 100);
        float centerY = toNdcY(45, 100);
        float[] currentCenterF = new float[2];
        matrix.mapPoints(currentCenterF, new float[]{centerX, centerY});
        matrix.postTranslate(fireRightX - currentCenterF[0], fireRightY - currentCenterF[1]);

        float[] mappedQuads = new float[8];
        matrix.mapPoints(mappedQuads, QUAD_VERTICES);
        ByteBuffer dst = ByteBuffer.allocateDirect(mappedQuads.length * 4).order(ByteOrder.nativeOrder());
        dst.asFloatBuffer().put(mappedQuads, 0, mappedQuads.length);
        return dst;
    }

    /**
     * Maps pixel x in [0, width] to clip x in [-1, 1]; 50 of 100 gives 0.
     */
    private float toNdcX(float x, float width) {
        return (x - width / 2f) * 2f / width;
    }

    /**
     * Flips the axis so pixel row 0 becomes +1; 45 of 100 gives 0.1.
     */
    private float toNdcY(float y, float height) {
        return (height / 2f - y) * 2f / height;
    }

}
