/*
 * Composites a face image over an animated flower backdrop and pins two animated star stickers to
 * facial landmarks. Each renderFrame advances both sticker animations before the base render.
 * onDestroy posts SmileDrawTask, which picks the face texture, calls initFaceRect once to get
 * scale, roll and two anchor points, and draws quads built from them. releaseTextures resets that
 * state, so the next draw re-picks the face and recomputes placement.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.smile;

import android.graphics.Matrix;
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

public class SmileFaceRenderer extends BaseFilter {
    private static final String LOG_TAG = SmileFaceRenderer.class.getSimpleName();
    public GpuFramebuffer faceTexture;
    /**
     * Stored earlier frame that replaces the live input when set; SmileStateController locks it
     * before handing it over.
     */
    public GpuFramebuffer fallbackTexture;
    public YoYoFaceInfo faceTracker;

    private float faceSize;

    private GpuSize frameSize;

    /**
     * Face roll fed to Matrix.postRotate, so it is read as degrees.
     */
    private float rotation2;

    /**
     * Clip-space position of landmark 55, where the left star is anchored.
     */
    private float offsetX1;
    private float offsetY1;

    /**
     * Clip-space position of landmark 58, where the right star is anchored.
     */
    private float offsetX2;
    private float offsetY2;

    private float scale;

    private FilterExtTyp2Cfg config;

    MultiPictureFileRenderAgent flowerTexture = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent starTexture = new MultiPictureFileRenderAgent();

    /**
     * Texture coordinates flipped on both axes, used only for the right star, so its image is
     * oriented unlike the left one's.
     */
    ByteBuffer vertexBuffer11;

    public SmileFaceRenderer(FilterExtTyp2Cfg config) {
        // The fragment shader premultiplies color by alpha, matching the GL_ONE,
        // GL_ONE_MINUS_SRC_ALPHA blending in drawTexture, which expects premultiplied sources.
        super("" +
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "" +
                        "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +

                        "     lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate); " +
                        "    gl_FragColor = vec4(origin.rgb * origin.a, origin.a);\n" +
                        "}");
        this.config = config;
        loadStickers();
    }

    public void setContext(long lasttime) {
        flowerTexture.setCurrentAnimationTime(lasttime);
        Logger2.verbose(LOG_TAG, " setLastContext:  " + lasttime);
    }

    private void loadStickers() {
        flowerTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.SmileTexture.flower.ordinal()), 500 * 8);

        starTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.SmileTexture.star.ordinal()), 500 * 3);

        // Sized at four bytes per float and filled through a float view, so the byte buffer's own
        // position stays at zero for glVertexAttribPointer.
        vertexBuffer11 = ByteBuffer.allocateDirect(TextureCoords.COORDS.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer11.asFloatBuffer().put(TextureCoords.getCoords(Rotation.NORMAL, true, true));
    }


    @Override
    public void start() {
        super.start();
    }


    @Override
    public void stop() {
        super.stop();
        releaseTextures();

        starTexture.release();
        flowerTexture.release();


    }

    @Override
    public void renderFrame(double currentlyAnimatingTime, int texture) {
        flowerTexture.renderFrame(currentlyAnimatingTime, 480, 480);
        starTexture.renderFrame(currentlyAnimatingTime, 100, 100);

        super.renderFrame(currentlyAnimatingTime, texture);
    }

    // Draws the face and the stickers into the output framebuffer on the GL thread
    @Override
    public void onDestroy() {
        // Only posts the task, so the draw reads renderer fields when the GL thread runs it, not
        // when this returns.
        GlThreadRunner.post(new SmileDrawTask(this));
    }

    void releaseTextures() {
        // Unlocking and nulling faceTexture makes the next SmileDrawTask pick a face again and
        // rerun initFaceRect. Nulling faceTracker forces a fresh detector load there unless the
        // controller supplies saved info first.
        if (faceTexture != null) {
            faceTexture.unlock();
            faceTexture = null;
        }
        fallbackTexture = null;

        flowerTexture.reset();

        faceTracker = null;
    }


    /**
     * Draws one quad as a four-vertex triangle strip, with two floats per vertex for position and
     * texture coordinates, sampling texture unit 1. Blending is switched on and off around each
     * call.
     */
    void drawTexture(ByteBuffer vertexBuffer, ByteBuffer textureCoordinateBuffer, int texture) {
        // Enable blending
        GLES20.glEnable(GLES20.GL_BLEND);
        // Set the blend function
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

        GLES20.glUniform1i(inputTextureUniformLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    final void initFaceRect() {
        if (faceTracker == null) {
            faceTracker = new YoYoFaceInfo();
            faceTracker.loadFromDetector();
        }

        // With no face, scale, roll and offsets keep their earlier values, which are zero before
        // any face. The landmark reads need a full 106-point set.
        if (faceTracker.faceCount>0) {
            STRect faceRect = faceTracker.faceRect;
            STPoint[] points_array = faceTracker.points106[0].getPoints_array();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append("  " + points_array[i].getX() + "," + points_array[i].getY());
            }
            Logger2.verbose(LOG_TAG,"initFaceRect 106Point:  "+sb.toString());
            frameSize =  faceTracker.faceSize;
            rotation2 =  faceTracker.faceRoll;

            // Example: a face rectangle 400 px wide in a 720 px wide frame gives faceSize 100 and
            // scale 200 / 720, about 0.278.
            faceSize = (float) (faceRect.right -faceRect.left)  /4;
            scale = faceSize *2/ frameSize.width;

            // For a 720x1280 frame, landmark (540, 320) becomes (0.5, 0.5).
            offsetX1 = normalizeX(  points_array[55].getX(),frameSize.width);
            offsetY1 = normalizeY(  points_array[55].getY(),frameSize.height);

            offsetX2 = normalizeX(  points_array[58].getX(),frameSize.width);
            offsetY2 = normalizeY(  points_array[58].getY(),frameSize.height);
        }

        // If no face ever set frameSize, it falls back to a GpuSize built from outputSize.
        if(this.frameSize == null){
            this.frameSize = new GpuSize(outputSize);
        }
    }

    /**
     * Scales, then rotates by roll about the origin, then translates so the star's anchor lands on
     * landmark 55. Anchor (84, 50) of a 100x100 sticker normalizes to (0.68, 0). With scale 0.25
     * and no roll it maps to (0.17, 0), so the shift is (offsetX1 - 0.17, offsetY1). The four
     * mapped QUAD_VERTICES corners go into a new native-order buffer on each call.
     */
    final ByteBuffer buildLeftStickerCoords() {
        Matrix smileStickerMatrix = new Matrix();

        smileStickerMatrix.reset();
        smileStickerMatrix.postScale(scale, scale);
        smileStickerMatrix.postRotate(rotation2);

        float x = normalizeX(84,100 );
        float y = normalizeY(50,100);

        float[] mappedPoints = new float[2];
        smileStickerMatrix.mapPoints(mappedPoints, new float[]{x, y});
        smileStickerMatrix.postTranslate(offsetX1 - mappedPoints[0], offsetY1 - mappedPoints[1]);

        float[] after = new float[8];
        smileStickerMatrix.mapPoints(after, QUAD_VERTICES);

        ByteBuffer floatBuffer = ByteBuffer.allocateDirect(after.length * 4).order(ByteOrder.nativeOrder());
        floatBuffer.asFloatBuffer().put(after, 0, after.length);
        return floatBuffer;
    }

    final ByteBuffer buildRightStickerCoords() {
        Matrix smileStickerMatrix = new Matrix();

        smileStickerMatrix.reset();
        smileStickerMatrix.postScale(scale, scale);
        smileStickerMatrix.postRotate(rotation2);

        // Same steps as the left star, with anchor (18, 50), which normalizes to (-0.64, 0), moved
        // onto landmark 58.
        float x = normalizeX(18, 100);
        float y = normalizeY(50, 100);

        float[] mappedPoints = new float[2];
        smileStickerMatrix.mapPoints(mappedPoints, new float[]{x, y});
        smileStickerMatrix.postTranslate(offsetX2 - mappedPoints[0], offsetY2 - mappedPoints[1]);

        float[] after = new float[8];
        smileStickerMatrix.mapPoints(after, QUAD_VERTICES);

        ByteBuffer floatBuffer = ByteBuffer.allocateDirect(after.length * 4).order(ByteOrder.nativeOrder());
        floatBuffer.asFloatBuffer().put(after,0, after.length);
        return floatBuffer;
    }

    /**
     * Maps 0..width to -1..1 from left to right: x 84 in width 100 gives (84 - 50) * 2 / 100 =
     * 0.68.
     */
    private float normalizeX(float x,float width) {
        return (x -width /2) *2/width;
    }

    /**
     * Y is inverted so the image top maps to +1: y 0 in height 100 gives 1, and y 100 gives -1.
     */
    private float normalizeY(float y,float height) {
        return ( height/2 - y )*2/height;
    }

}
