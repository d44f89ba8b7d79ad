/*
 * Renders configured picture textures and the head cutout on top of each other, driven by a clock
 * kept in lastContext. renderFrame advances that clock, steps each texture's frame animator and
 * moves its MatrixAnimator, then runs the base render. Where a texture asks for it, the animator
 * rotates with the face roll and follows a landmark. The layered drawing itself lives in
 * OverlayDrawTask, which reads this class's package fields and calls drawWithBuffers and
 * drawTextureFrame. The clock can be seeded or frozen from outside through setLastContext and
 * setLastContextPending, and read back with getLastContext.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.headeffect;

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
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp1Cfg;
import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextureOverlayFilter extends BaseFilter {
    private static final String TAG = TextureOverlayFilter.class.getSimpleName();

    private static final String HEAD_VERTEX_SHADER = "" +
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

    private static final String HEAD_FRAG_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Texture coordinates for a 480 by 640 output: full width, with y limited to the band between
     * the two listed values.
     */
    private static float[] headVertices = new float[] {
            0.0f, 0.12533334f,
            1.0f, 0.12533334f,
            0.0f, 0.8746667f,
            1.0f, 0.8746667f,
    };

    /**
     * Same layout as headVertices, used for a 720 by 1280 output, with a narrower y band.
     */
    private static float[] followVertices = new float[] {
            0.0f, 0.21866667f,
            1.0f, 0.21866667f,
            0.0f, 0.7813333f,
            1.0f, 0.7813333f,
    };

    ByteBuffer defaultTexCoordBuffer;


    private ByteBuffer texCoordBuffer;


    FilterExtTyp1Cfg config;


    /**
     * One frame animator and one tracker per configured texture, matched by index to
     * config._Textures.
     */
    MultiPictureFileRenderAgent[] animators;
    private MatrixAnimator[] textureTrackers;
    FaceFrameBuffers landmarkHolder = new FaceFrameBuffers(1);

    ByteBuffer vertexBufferAlt;
    ByteBuffer vertexBuffer7;

    /**
     * These start at opposite extremes so the first updatePlaceLevel sets both; if no level is
     * recorded, the drawing loop over levels runs zero times.
     */
    int minPlaceLevel = Integer.MAX_VALUE;
    int maxPlaceLevel = Integer.MIN_VALUE;
    
    /**
     * Clock origin; any value below -1000 marks it unset, so the first renderFrame sets it.
     */
    private double lastTime = -2000;
    private double currentTime = 0;
    /**
     * Time elapsed since lastTime, multiplied by 1000; it selects the animation frames.
     */
    private long lastContext = 0;
    /**
     * Once set from outside, lastContext stops advancing and the displayed frame stays fixed.
     */
    private boolean hasContext = false;
    /**
     * Makes the next clock reset place lastTime earlier, so the clock continues from the given
     * time instead of from zero.
     */
    private boolean contextPending = false;
    int frameIndex = 0;

    public long getLastContext() {
        Logger2.verbose(TAG, " getLastContext:  " + lastContext);
        return lastContext;
    }

    public void setLastContext(long time) {
        lastContext = time;
        hasContext = true;
        Logger2.verbose(TAG, " setLastContext:  " + time);
    }

    public void setLastContextPending(long time) {
        lastContext = time;
        contextPending = true;
    }

    public TextureOverlayFilter(FilterExtTyp1Cfg cfg){
        super(HEAD_VERTEX_SHADER,HEAD_FRAG_SHADER);
        config = cfg;
        initTextures();

    }

    private void initTextures(){

        if(null!=config) {
            landmarkHolder.setFaceParams(new float[]{config.headPositionX, config.headPositionY, config.headRadius,0});
            updatePlaceLevel(config.headPlaceLevel);
        }
        // The texture count comes from FilterExtCfg; the loop then reads each texture from
        // config._Textures by the same index.
        animators = new MultiPictureFileRenderAgent[FilterExtCfg.getTextureSize(config)];
        textureTrackers = new MatrixAnimator[animators.length];

        for (int i=0;i<animators.length;i++){
            FilterExtTyp1Cfg.Texture texture = config._Textures.get(i);
            animators[i] = new MultiPictureFileRenderAgent();

            animators[i].setFilePathsWithDurations(FilterExtCfg.getResources(config,i), FilterExtCfg.getAnimIntervals(config,i));

            textureTrackers[i] = createTextureTracker(config._Textures.get(i));

            updatePlaceLevel(texture.placeLevel);
        }

        defaultTexCoordBuffer = ByteBuffer.allocateDirect(headVertices.length*4).order(ByteOrder.nativeOrder());
        defaultTexCoordBuffer.asFloatBuffer().put(headVertices);

        vertexBufferAlt = ByteBuffer.allocateDirect(followVertices.length*4).order(ByteOrder.nativeOrder());
        vertexBufferAlt.asFloatBuffer().put(followVertices);


    }
    /**
     * Widens the minPlaceLevel to maxPlaceLevel range to include the given level; for example,
     * levels 2, -1 and 3 give the range -1 to 3.
     */
    private void updatePlaceLevel(int placeLevel){
        if (placeLevel > maxPlaceLevel)
        {
            maxPlaceLevel = placeLevel;
        }
        if (placeLevel < minPlaceLevel)
        {
            minPlaceLevel = placeLevel;
        }
    }

    /**
     * Sizes are divided by 375 to form the scale, so sizeX 75 gives 0.2. Textures without a follow
     * target get a fixed translation to the center of their configured rectangle, while following
     * ones are positioned every frame in renderFrame.
     */
    private MatrixAnimator createTextureTracker(FilterExtTyp1Cfg.Texture texture){
        MatrixAnimator animator = new MatrixAnimator()
                .setTimeRange(0, Integer.MAX_VALUE)
                .setScale(texture.sizeX / 375.0f, texture.sizeY / 375.0f,0,0);

        if (!CommonUtil.isValid((Object) texture._Follow)) {
            // Example: positionX 100 and sizeX 50 put the center at 125, which normalizes to (125
            // - 187.5) * 2 / 375 = -0.333.
            animator.setTranslation(normalizeX(texture.positionX + texture.sizeX / 2.0f, 375.0f)
                    , normalizeY(texture.positionY + texture.sizeY/2.0f, 375), 0, 0);
        }

        return animator;
    }
    // Maps a coordinate on a canvas of the given size to GL space [-1, 1]
    private float normalizeX(float x, float resolutionX) {
        // With resolution 375, x 0 maps to -1, 187.5 to 0 and 375 to 1; normalizeY sends y 0 to 1
        // instead.
        return (x - resolutionX / 2.0f) * 2.0f / resolutionX;
    }

    // Same as normalizeX, with the y axis flipped
    private float normalizeY(float y, float resolutionY) {
        return (resolutionY / 2.0f - y) * 2.0f / resolutionY;
    }
    @Override
    public void start() {
        super.start();

        // Renders time 0 of each animator at its configured size, so each has a frame before the
        // first renderFrame.
        for(int index = 0; index< animators.length; index++) {
            animators[index].renderFrame(0, (int) config._Textures.get(index).sizeX, (int) config._Textures.get(index).sizeY);
        }
    }

    @Override
    public void stop() {
        super.stop();

        for(int index = 0; index< animators.length; index++) {
            animators[index].release();
        }
    }

    @Override
    public void renderFrame(double currentTime, int frameIndex) {
        this.currentTime = currentTime;

        // The clock restarts on the first frame or when time goes backwards. With a pending
        // context it is shifted back: at currentTime 10.0 with lastContext 1500, lastTime becomes
        // 8.5, so lastContext below again comes out as 1500.
        if(lastTime<-1000||lastTime>currentTime) {
            if (contextPending) {
                lastTime = currentTime - lastContext * 1.0f / 1000;
                contextPending = false;
            }else{
                lastTime = currentTime;
            }
        }

        // Skipped once setLastContext has run, which keeps lastContext at the value given.
        if(!hasContext) {
            lastContext = (long) ((this.currentTime - lastTime) * 1000);
        }

        if (FaceDetector.getInstance().faceCount > 0)
        {
            // Refreshes the face buffers from the detector viewport only while a face is present;
            // otherwise the previous buffers stay.
            landmarkHolder.processFrameWithMatrix(FaceDetector.getInstance().getViewport().width,FaceDetector.getInstance().getViewport().height);
        }

        for(int index = 0; index< animators.length; index++) {
            FilterExtTyp1Cfg.Texture textureCfg = config._Textures.get(index);
            long frameTime = frameTimeFor(lastContext, textureCfg);
            if (frameTime >= 0) {
                animators[index].renderFrame(frameTime * 1.0 / 1000, (int) textureCfg.sizeX, (int) textureCfg.sizeY);
            }

            if (FaceDetector.getInstance().faceCount > 0) {
                if (textureCfg.roll) {
                    textureTrackers[index].setRotation(FaceDetector.getInstance().rollAngle, 0);
                }

                // Follow textures are placed so that their anchor point, not their center, lands
                // on the chosen landmark.
                if (CommonUtil.isValid((Object) textureCfg._Follow)) {
                    MatrixAnimator animator = textureTrackers[index];
                    // The anchor is normalized within the texture's own size, then scaled by size
                    // / 375 into the same units as the tracker scale.
                    float initX = normalizeX(textureCfg.anchorX, textureCfg.sizeX);
                    initX = initX * (textureCfg.sizeX / 375.0f);

                    float initY = normalizeY(textureCfg.anchorY, textureCfg.sizeY);
                    initY = initY * (textureCfg.sizeY / 375);
                    // The anchor offset is rotated by the face roll as well, so it keeps the same
                    // direction relative to the tilted face.
                    if (textureCfg.roll) {
                        Matrix matrix = new Matrix();
                        matrix.reset();
                        matrix.postRotate(FaceDetector.getInstance().rollAngle);
                        float[] buffer = new float[2];
                        matrix.mapPoints(buffer, new float[]{initX, initY});
                        initX = buffer[0];
                        initY = buffer[1];
                    }
                    int followOrder = textureCfg.follow;

                    float [] detectBuffer = landmarkHolder.getDetectorBuffer();
                    // Landmark k is stored as x at index 2k and y at 2k+1; an out-of-range index
                    // or an empty buffer leaves the previous translation in place.
                    if (detectBuffer != null && detectBuffer.length > 0 && followOrder * 2 + 1 < detectBuffer.length && followOrder >= 0) {
                        float x = normalizeX(detectBuffer[followOrder*2+0], 375) - initX;
                        float y = normalizeY(detectBuffer[followOrder*2+1], 375) - initY;
                        animator.setTranslation(x, y, 0, 0);
                    }
                }
            }
        }

        super.renderFrame(currentTime, frameIndex);
    }

    /**
     * A positive oneDuration loops the time: oneDuration 2.5 gives a period of 2500, so 6200 maps
     * to 1200; otherwise the time passes through unchanged.
     */
    private long frameTimeFor(long lastTime, FilterExtTyp1Cfg.Texture texture) {
        if (texture.oneDuration > 0) {
            return lastTime % ((long)(texture.oneDuration * 1000));
        } else {
            return lastTime;
        }
    }

    @Override
    public void onDestroy() {
        // Posts an OverlayDrawTask to the GL thread instead of drawing here, since its GL calls
        // must run on that thread.
        GlThreadRunner.post(new OverlayDrawTask(this));
    }

    void drawTextureFrame(FilterExtTyp1Cfg.Texture texture, int index){

        // A follow texture has no position without a face, so it is skipped.
        if(CommonUtil.isValid((Object) texture._Follow) && FaceDetector.getInstance().faceCount<=0){
                return;
        }

        long time = frameTimeFor(lastContext, texture);
        if (time >= 0) { // 检查是否在有效区间内
            // The tracker maps the time to quad vertices; nothing is drawn if it returns null or
            // the animator has no output framebuffer yet.
            float[] matrix = textureTrackers[index].getMappedPoints(time);
            if(null!=matrix){
                if (animators[index].renderer != null && animators[index].renderer.outputFramebuffer != null) {
                    drawQuad(matrix,
                            TextureCoords.forRotation(Rotation.NORMAL, false, true),
                            animators[index].renderer.outputFramebuffer.textureId);
                }
            }
        }
    }
    private void drawQuad(float[] vertices, float [] texture, int texId){

        // Source factor GL_ONE expects colors already multiplied by alpha, unlike drawWithBuffers,
        // which uses GL_SRC_ALPHA.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        vertexBuffer7 = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer7.asFloatBuffer().put(vertices, 0, vertices.length);
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer7);

        texCoordBuffer = ByteBuffer.allocateDirect(texture.length * 4).order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(texture, 0, texture.length);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false,
                0, texCoordBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        // Draw the rectangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
    /**
     * Draws a quad from ready-made buffers and is used for each head cutout; it binds texture unit
     * 1 and turns blending off again afterwards.
     */
    void drawWithBuffers(ByteBuffer vertices, ByteBuffer texture, int texId){
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false,
                0, vertices);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false,
                0, texture);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        // Draw the rectangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);

    }
}
