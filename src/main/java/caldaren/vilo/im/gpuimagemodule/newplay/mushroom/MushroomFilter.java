/*
 * Overlays three mushroom figures that march across the output on a 6000 ms loop, drawn together
 * with face regions cut from the input image. renderFrame turns each timestamp into lastContext,
 * an elapsed time in milliseconds that other classes can read, fix or ask to resume from. From it,
 * renderFrame derives one position per mushroom for frameRing and advances the two animated hair
 * sequences. onDestroy posts the drawing itself to the GL thread: still pictures, then body layer,
 * then face regions, then hair on top. It also posts a music start or stop event when faces appear
 * or vanish.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.mushroom;

import android.opengl.GLES20;
import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMusicTriggerEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MatrixAnimator;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant.MushroomTexture;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import re.vilo.framework.event.EventDispatcher;
import re.vilo.framework.log.Logger2;

public class MushroomFilter extends BaseFilter {
    private static final String TAG = MushroomFilter.class.getSimpleName();

    /**
     * True between a posted start event and the next stop event, so startMusicTrigger and
     * stopMusicTrigger never post the same event twice in a row.
     */
    private boolean started;
    /**
     * Animated picture sequences: hairLayer is drawn last, over the face regions, and
     * hairBodyLayer is drawn under them.
     */
    MultiPictureFileRenderAgent hairLayer;
    MultiPictureFileRenderAgent hairBodyLayer;
    /**
     * One still picture per mushroom, indexed like the positions, so picture i always sits at
     * phase i times a third of the cycle.
     */
    PictureInput[] mushroomFilters;

    /**
     * Each maps a time within the cycle to an 8-float quad for its layer; getMappedPoints may
     * return null, and that quad is then skipped.
     */
    MatrixAnimator hairTransform;
    MatrixAnimator bodyTransform;
    MatrixAnimator faceTransform;

    FaceFrameBuffers frameRing = new FaceFrameBuffers(3);

    /**
     * Layout coordinates of each mushroom; only x changes, growing by speed per millisecond from
     * startX.
     */
    private float startX = -163;
    private float positionY = 180f;
    private float positionZ = 43f;

    /**
     * Clock origin in timestamp units; anything below -1000 counts as unset, so the first
     * renderFrame always re-bases.
     */
    private double timeOffset = -2000f;
    private double currentTime = 0F;

    /**
     * Loop length in milliseconds; the mushrooms are spaced a third of it apart.
     */
    int cycleLength = 6000;
    /**
     * Sets the travel speed: travelRange times 3 layout units are covered per cycle, 810 with 270.
     */
    private int travelRange = 270;

    /**
     * Elapsed animation time in ms. While hasContext is false renderFrame recomputes it from the
     * clock every frame; after setLastContext it keeps the given value, and nothing in this class
     * clears hasContext again.
     */
    long lastContext = 0;
    private boolean hasContext = false;
    /**
     * Asks the next re-base to place the clock origin lastContext ms in the past instead of at the
     * current timestamp.
     */
    private boolean contextPending = false;
    /**
     * Set by the draw task when no face was found; the next renderFrame restarts the clock at its
     * timestamp.
     */
    boolean resetPending = false;


    public MushroomFilter(FilterExtTyp2Cfg config) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        // config must be assigned before initLayers, which reads every picture path from it.
        this.config = config;
        initLayers();
    }

    public long getLastContext() {
        Logger2.verbose(TAG, " getLastContext:  " + lastContext);
        return lastContext;
    }

    /**
     * Fixes the animation time: from now on renderFrame uses this value instead of deriving it
     * from the clock.
     */
    public void setLastContext(long mushroomContext) {
        lastContext = mushroomContext;
        hasContext = true;
        Logger2.verbose(TAG, " setLastContext:  " + lastContext);
    }

    /**
     * Only takes effect at the next re-base (first frame or timestamp going backwards). Until then
     * renderFrame overwrites lastContext from the clock unless hasContext is set, so the value
     * used is whatever lastContext holds at re-base time.
     */
    public void setPendingContext(long mushroomContext) {
        lastContext = mushroomContext;
        contextPending = true;
    }


    private FilterExtTyp2Cfg config;

    private void initLayers() {
        hairLayer = new MultiPictureFileRenderAgent();
        hairBodyLayer = new MultiPictureFileRenderAgent();
        mushroomFilters = new PictureInput[3];

        Logger2.debug(TAG, "jdoe  mushRoom init");

        hairLayer.setFilePaths(FilterExtCfg.getResources(config, MushroomTexture.hair.ordinal()), 500);
        hairBodyLayer.setFilePaths(FilterExtCfg.getResources(config, MushroomTexture.hairBody.ordinal()), 500);

        mushroomFilters[0] = new PictureInput(new GBitmap(FilterExtCfg.getResource(config, MushroomTexture.fuqian.ordinal())));
        mushroomFilters[1] = new PictureInput(new GBitmap(FilterExtCfg.getResource(config, MushroomTexture.wuzhi.ordinal())));
        mushroomFilters[2] = new PictureInput(new GBitmap(FilterExtCfg.getResource(config, MushroomTexture.kexiaozhizhi.ordinal())));

        // toClipX(-170, 375) = (-170 - 187.5) * 2 / 375 ≈ -1.907 and toClipY(120, 375) = (187.5 -
        // 120) * 2 / 375 = 0.36. The third argument, 270 * 6 / 375 = 4.32, is the 810 layout units
        // renderFrame moves a mushroom per cycle, converted at the same 2/375 clip scale.
        hairTransform = new MatrixAnimator().setTimeRange(0, cycleLength)
                .setScale(0.4266666769981384, 0.4266666769981384, 0, 0)
                .setTranslation(
                        toClipX(-170f, 375),
                        toClipY(120f, 375),
                        travelRange * 6f / 375f, 0f
                );

        // Same time range and travel amount as hairTransform, only start point and scale differ,
        // so all three layers shift by the same distance over a cycle.
        bodyTransform = new MatrixAnimator().setTimeRange(0, cycleLength)
                .setScale(0.6666666865348816, 0.6666666865348816, 0, 0)
                .setTranslation(
                        toClipX(-125f, 375),
                        toClipY(209f, 375),
                        travelRange * 6f / 375f, 0f
                );
        faceTransform = new MatrixAnimator().setTimeRange(0, cycleLength)
                .setScale(0.47999998927116394, 0.11733333021402359, 0, 0)
                .setTranslation(
                        toClipX(-160f, 375),
                        toClipY(296f, 375),
                        travelRange * 6f / 375f, 0f
                );

    }

    @Override
    public void start() {
        super.start();

        // Renders both sequences at progress 0 before any frame arrives, with the same size
        // arguments renderFrame passes later.
        hairLayer.renderFrame(0, 320, 320);
        hairBodyLayer.renderFrame(0, 500, 500);

        for (int i = 0; i < 3; i++) {
            mushroomFilters[i].start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // After the base stop, both sequences are released and all three still pictures are
        // stopped.
        hairLayer.release();
        hairBodyLayer.release();

        for (int i = 0; i < 3; i++) {
            mushroomFilters[i].stop();
        }
    }

    @Override
    public void renderFrame(double timestamp, int frameIndex) {
        // currentTime and timeOffset share timestamp's unit; their difference times 1000 gives
        // lastContext, which the rest of the class treats as milliseconds.
        currentTime = timestamp;

        // Re-bases when timeOffset is still the -2000 sentinel or the timestamp is earlier than
        // it. With a pending context of 2500 and timestamp 10.0, timeOffset becomes 7.5, so the
        // elapsed value on this frame is (10.0 - 7.5) * 1000 = 2500.
        if ((timeOffset < (-1000f)) || (timeOffset > timestamp)) {
            if (contextPending) {
                timeOffset = timestamp - lastContext * 1f / 1000f;
                contextPending = false;
            } else {
                timeOffset = timestamp;
            }


        } else if (resetPending) {
            timeOffset = timestamp;
            resetPending = false;
        }


        if (!hasContext) {
            lastContext = ((long) ((currentTime - timeOffset) * 1000));
        }

        // Position within the current loop, 0 to 5999 ms.
        long t1 = (lastContext % cycleLength);

        // speed is 270 * 3 / 6000 = 0.135 layout units per ms, and each mushroom runs 2000 ms
        // ahead of the one before. With t1 = 1000 the x values are -163 + 1000 * 0.135 = -28, -163
        // + 3000 * 0.135 = 242 and -163 + 5000 * 0.135 = 512. Each mushroom takes four floats: x,
        // y, z, 0.
        float speed = this.travelRange * 3f / cycleLength;
        long third = cycleLength / 3;

        float[] coords = new float[]{
                this.startX + ((0L * third + t1) % cycleLength) * speed, positionY, positionZ, 0,
                this.startX + ((1L * third + t1) % cycleLength) * speed, positionY, positionZ, 0,
                this.startX + ((2L * third + t1) % cycleLength) * speed, positionY, positionZ, 0
        };


        // index 0 moves from the start, index 2 after a quarter cycle, index 1 after half a cycle
        if (lastContext < cycleLength / 4) {
            // With lastContext = 1000 (below 1500) indexes 1 and 2 stay parked at startX; with
            // 2000 (below 3000) only index 1 is parked; from 3000 on, the array above with all
            // three positions is kept.
            coords = new float[12];
            coords[0] = this.startX + ((0L * third + t1) % cycleLength) * speed ;
            coords[1] = positionY;
            coords[2] = positionZ;
            coords[3] = 0;


            coords[4] = this.startX;
            coords[5] = positionY;
            coords[6] = positionZ;
            coords[7] = 0;

            coords[8] = this.startX;
            coords[9] = positionY;
            coords[10] = positionZ;
            coords[11] = 0;
        } else {


            if (lastContext < cycleLength / 2) {
                coords = new float[12];

                coords[0] = this.startX + ((0L * third + t1) % cycleLength) * speed;
                coords[1] = positionY;
                coords[2] = positionZ;
                coords[3] = 0;

                coords[4] = this.startX ;
                coords[5] = positionY;
                coords[6] = positionZ;
                coords[7] = 0;

                coords[8] = this.startX + ((2L * third + t1) % cycleLength) * speed;
                coords[9] = positionY;
                coords[10] = positionZ;
                coords[11] = 0;
            }

        }


        // Positions reach frameRing only while the detector reports a face, processed at the
        // detector's viewport size.
        if (FaceDetector.getInstance().faceCount > 0) {
            frameRing.setFaceParams(coords);
            frameRing.processFrameWithMatrix(FaceDetector.getInstance().getViewport().width, FaceDetector.getInstance().getViewport().height);
        }
        // Both sequences get the fraction of the current second within the loop: t1 = 2350 gives
        // 350 / 1000 = 0.35.
        hairLayer.renderFrame(t1 % 1000 * 1.0 / 1000, 320, 320);
        hairBodyLayer.renderFrame(t1 % 1000 * 1.0 / 1000, 500, 500);

        // The base rendering runs only after lastContext, the positions and both sequences are
        // updated for this frame.
        super.renderFrame(timestamp, frameIndex);
    }


    /**
     * Keep the client-side arrays handed to glVertexAttribPointer reachable until glDrawArrays
     * reads them; each drawQuad call replaces them.
     */
    private ByteBuffer positionBuffer;
    private ByteBuffer texCoordBuffer;

    @Override
    public void onDestroy() {
        // Runs on the GL thread and paints this frame: with a face, the mushroom layers and face
        // regions over a light gray clear; without one, nothing is drawn and the clock is marked
        // for restart.
        GlThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                GLES20.glUseProgram(program);



                outputFramebuffer = FramebufferCache.fetch(outputSize, null, false);
                outputFramebuffer.lock();
                outputFramebuffer.unlock();


                if (FaceDetector.getInstance().faceCount > 0) {
                    GLES20.glClearColor(0.92156863F, 0.92156863F, 0.92156863F, 1);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                    // Same t1 and spacing as renderFrame, read from lastContext as it stands when
                    // the task runs.
                    long t1 = (lastContext % cycleLength);
                    long third = cycleLength / 3;

                    // Pass order sets the stacking: still pictures, then bodies, then face
                    // regions, then hair, each drawn over the previous.
                    for (int i = 0; i < 3; i++) {

                        // Same phase gate as the positions in renderFrame: with lastContext =
                        // 2000, i = 1 fails the second test (2000 < 3000 and i == 1), so only 0
                        // and 2 draw.
                        if ((lastContext >= cycleLength / 4 || i == 0) && (lastContext >= cycleLength / 2 || i != 1)) {
                            float[] mappedCoords = faceTransform.getMappedPoints(((i * third + t1) % cycleLength));
                            if (mappedCoords != null) {
                                drawQuad(mappedCoords, TextureCoords.forRotation(Rotation.NORMAL, false, true), mushroomFilters[i].outputFramebuffer.textureId);
                            }
                        }


                    }

                    for (int i = 0; i < 3; i++) {

                        if ((lastContext >= cycleLength / 4 || i == 0) && (lastContext >= cycleLength / 2 || i != 1)) {
                            float[] mappedCoords = bodyTransform.getMappedPoints(((i * third + t1) % cycleLength));
                            if (mappedCoords != null) {
                                drawQuad(mappedCoords, TextureCoords.forRotation(Rotation.NORMAL, false, true), hairBodyLayer.renderer.outputFramebuffer.textureId);
                            }
                        }
                    }

                    // Face regions are drawn from the input texture with the vertex buffer for
                    // face i and frameRing's shared result buffer.
                    frameRing.processFrame(inputFramebuffer.size.width, inputFramebuffer.size.height, 1);


                    for (int i = 0; i < frameRing.faceCount; i++) {

                        drawBuffers(frameRing.getFaceBuffer(i), frameRing.getResultBuffer(), inputFramebuffer.textureId);
                    }

                    for (int i = 0; i < 3; i++) {

                        if ((lastContext >= cycleLength / 4 || i == 0) && (lastContext >= cycleLength / 2 || i != 1)) {
                            float[] mappedCoords = hairTransform.getMappedPoints((i * third + t1) % cycleLength);
                            if (mappedCoords != null) {
                                drawQuad(mappedCoords, TextureCoords.forRotation(Rotation.NORMAL, false, true), hairLayer.renderer.outputFramebuffer.textureId);
                            }
                        }
                    }
                    // Posts the start event only on the first frame of a run with faces, as
                    // started records.
                    startMusicTrigger();
                } else {
                    // The clock restarts on the next renderFrame, and the stop event is posted
                    // once.
                    resetPending = true;
                    stopMusicTrigger();
                }

                // Runs in both branches, so inputFramebuffer must be set whenever the task runs;
                // it is unlocked and dropped after the default framebuffer is rebound.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                inputFramebuffer.unlock();
                inputFramebuffer = null;
            }
        });


    }

    /**
     * Draws one textured quad as a 4-vertex strip, so mappedCoords must hold 8 floats, x and y per
     * vertex. Blending assumes premultiplied alpha and is switched off again, with the texture
     * unbound, so each pass starts from the same state.
     */
    private void drawQuad(float[] mappedCoords, float[] texCoords, int textureId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        positionBuffer = ByteBuffer.allocateDirect(mappedCoords.length * 4).order(ByteOrder.nativeOrder());
        positionBuffer.asFloatBuffer().put(mappedCoords, 0, mappedCoords.length);

        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(texCoords, 0, texCoords.length);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        // Texture unit 1 carries the texture, and the sampler uniform is pointed at that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Like drawQuad but takes ready-made buffers from frameRing and blends by source alpha, which
     * suits non-premultiplied colour.
     */
    private void drawBuffers(ByteBuffer faceVertexBuffer, ByteBuffer faceTextureBuffer, int textureId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, faceVertexBuffer);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, faceTextureBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Maps x in a layout of the given width to clip space: 0 → -1, width/2 → 0, width → 1.
     */
    private float toClipX(float x, float width) {
        return ((x - (width / 2.0f)) * 2.0f) / width;
    }

    /**
     * Y is flipped: 0 → 1 at the top and height → -1 at the bottom.
     */
    private float toClipY(float y, float height) {
        return (((height / 2.0f) - y) * 2.0f) / height;
    }

    /**
     * Posts the start message only on the transition from stopped to started.
     */
    final void startMusicTrigger() {
        if (!started) {
            EventDispatcher.post(new NewPlayMusicTriggerEvent(Message.obtain(null, 111)));
            started = true;
        }
    }


    /**
     * Posts the stop message only if a start was posted before.
     */
    final void stopMusicTrigger() {
        if (started) {
            EventDispatcher.post(new NewPlayMusicTriggerEvent(Message.obtain(null, 112)));
            started = false;
        }
    }

}
