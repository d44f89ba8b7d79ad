/*
 * Composites four input textures as scaled quads whose sizes follow per-layer interpolators over a
 * repeating cycle, plus a picture overlay during a window within each period. renderFrame derives
 * elapsedTime in milliseconds, computes layerOffsets, picks the sequence and picture, and loads
 * that picture into outputFilter. The GL-thread task posted by onDestroy then draws the layers
 * from last to first and rotates which input goes to which layer every cycle. It finishes with
 * updateFrame's overlay. getLastContext exposes elapsedTime for saving.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.vortex;

import android.graphics.Matrix;
import android.opengl.GLES20;
import android.view.animation.Interpolator;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.render.TextureRenderer;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import re.vilo.framework.log.Logger2;

public class VortexFourInputFilter extends TextureRenderer {
    PictureInput outputFilter;

    protected VortexFourInputFilter() {
        super(null, null);
    }

    private Interpolator[] interpolators;




    /**
     * One value per layer, from frameStarts[i] across that layer's span; divided by 100 it becomes
     * the layer's scale.
     */
    float[] layerOffsets;
    /**
     * Start value per layer; its length sets the layer count, and frameCount closes the last
     * layer's span.
     */
    int[] frameStarts;


    long cycleDuration;

    private double baseTime;
    private boolean paused;
    private double currentTime;


    long elapsedTime;

    private float scale;

    /**
     * frameImages[k] lists the picture paths of sequence k; the sequence in use changes every
     * period.
     */
    private String[][] frameImages;
    private long period;

    /**
     * Window within each period, in ms, during which the overlay is shown; both ends are
     * inclusive.
     */
    private long startTime;
    private long endTime;

    int frameIndex;
    private boolean inRange;
/**
 * Input texture per layer after rotation; needs four entries.
 */
int[] textureIds;




ByteBuffer vertexBuffer8;
private ByteBuffer texCoordBuffer;

public long getLastContext() {
    Logger2.verbose("GPUImageVortexFourInputFilter", " getLastContext:  " + elapsedTime);
    return elapsedTime;
}

   private int frameCount;

    @Override
    public void stop() {
        super.stop();
        // outputFilter is stopped and nulled on the GL thread, which is why updateFrame checks it
        // for null.
        GlThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                outputFilter.stop();
                outputFilter = null;
                Logger2.verbose("GPUImageVortexFourInputFilter", " GPUImageVortexMinionsInputFilter  gDestroy");
            }
        });
    }


    @Override
    public void renderFrame(double timestamp, int textureIndex) {
        currentTime = timestamp;
        // Re-bases only when baseTime is negative or later than the timestamp; otherwise
        // elapsedTime keeps counting from the earlier base.
        if (baseTime < 0 || baseTime > timestamp) {
            baseTime = timestamp;
        }

        // While paused, elapsedTime keeps its last value, so the rest of the frame repeats the
        // same state.
        if (!paused) {
            elapsedTime = ((long) ((currentTime - baseTime) * 1000));
        }

        float elapsedInCycle = elapsedTime % cycleDuration;

        layerOffsets = new float[frameStarts.length];

        // Each layer grows across its own span: with frameStarts {0, 25, 50, 75} and frameCount
        // 100 every span is 25, so if interpolators[1] returns 0.5, layer 1 gets 25 + 12.5 = 37.5,
        // drawn at scale 0.375.
        for (int i = 0; i < layerOffsets.length; i++) {
            int framesPerLayer = i == layerOffsets.length - 1 ? frameCount - frameStarts[i] : frameStarts[i + 1] - frameStarts[i];
            layerOffsets[i] = frameStarts[i] + framesPerLayer * interpolators[i].getInterpolation(1.0f * elapsedInCycle / cycleDuration);
        }




        // With period 3000 and two sequences, elapsedTime 7000 gives sequence (7000 / 3000) % 2 =
        // 0 and timeInPeriod 1000.
        frameIndex = (int) (elapsedTime / period) % frameImages.length;
        float timeInPeriod = elapsedTime % period;
        if (timeInPeriod >= this.startTime && timeInPeriod <= endTime) {
            inRange = true;
        } else {
            inRange = false;
        }

        if (inRange) {

            // Maps the position in the window to a picture index. With a window of 1000–2000 ms,
            // timeInPeriod = 1500 and 8 pictures, the index is 4. At timeInPeriod == endTime the
            // ratio reaches 1, so the next line clamps the index to the last picture.
            int pictureIndex = (int) ((timeInPeriod - startTime) * 1.0F / (endTime - startTime) * frameImages[frameIndex].length);
            pictureIndex = Math.min(pictureIndex, frameImages[frameIndex].length - 1);
            Logger2.verbose("GPUImageVortexFourInputFilter", " count: " + pictureIndex);
            // Every in-range frame decodes the chosen picture from its path at 480 by 480 and
            // starts outputFilter again with it.
            outputFilter.setBitmapSource(new GBitmap(GBitmap.loadScaledBitmap
                    (frameImages[frameIndex][pictureIndex], 480, 480))
            );
            outputFilter.start();
        }

        super.renderFrame(timestamp, textureIndex);
    }

    @Override
    public void onDestroy() {
        // Runs on the GL thread, draws this frame into a framebuffer from FramebufferCache, then
        // releases all four inputs.
        GlThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                GLES20.glUseProgram(program);


                outputFramebuffer = FramebufferCache.fetch(outputSize, null, false);
                outputFramebuffer.lock();
                outputFramebuffer.unlock();

                GLES20.glClearColor(0, 0, 0, 1);


                // The extra texture coordinate attributes and coordLocation all read the same
                // textureCoordBuffer.
                GLES20.glVertexAttribPointer(texCoord2Handle, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
                GLES20.glVertexAttribPointer(texCoord3Handle, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
                GLES20.glVertexAttribPointer(coordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);



                // All four input framebuffers must be present when the task runs.
                int[] t1 = new int[]{inputFramebuffer.textureId, secondInputFramebuffer.textureId, thirdTexture.textureId, fourthTexture.textureId};

                // rotate the four input textures by the number of completed cycles
                int index = (int) (elapsedTime / cycleDuration % frameStarts.length);
                // With index 1, offset is 3 and textureIds becomes inputs 3, 0, 1, 2, so each
                // input moves up one layer index per cycle.
                int offset = t1.length - index;
                for (int i = 0; i < t1.length; i++) {
                    textureIds[i] = t1[(offset + i) % t1.length];
                }
                // Highest layer index first, so layer 0 is drawn last and ends up on top.
                for (int i = layerOffsets.length - 1; i >= 0; i--) {
                    float layerOffset = layerOffsets[i];

                    float[] mappedCoords = new float[QUAD_VERTICES.length];

                    {
                        Matrix m = new Matrix();
                        m.reset();

                        // Scales about the origin by offset / 100; an offset of 50 halves the
                        // quad.
                        m.postScale(1.0F * layerOffset / 100, (layerOffset / 100) * 1.0F);


                        m.mapPoints(mappedCoords, QUAD_VERTICES);


                        // vertexBuffer8 must already hold a buffer here, since clear() is called
                        // on it before it is replaced.
                        vertexBuffer8.clear();

                        vertexBuffer8 = ByteBuffer.allocateDirect(mappedCoords.length * 4).order(ByteOrder.nativeOrder());
                        vertexBuffer8.asFloatBuffer().put(mappedCoords, 0, mappedCoords.length);

                        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer8);
                        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);

                        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);

                        GLES20.glUniform1i(inputTextureUniformLocation, 1);

                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    }
                }


                // The overlay is drawn after every layer, so it lies on top.
                updateFrame(frameIndex);


                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);


                // Each input is unlocked and its reference cleared once drawing is done.
                inputFramebuffer.unlock();
                inputFramebuffer = null;

                secondInputFramebuffer.unlock();
                secondInputFramebuffer = null;

                thirdTexture.unlock();
                thirdTexture = null;

                fourthTexture.unlock();
                fourthTexture = null;

            }
        });
    }


    /**
     * Picks the overlay's scale from a layer offset. Sequence 0 uses layer 2 before startTime +
     * cycleDuration and layer 3 from there until endTime; sequences 1 and 2 use layers 1 and 2;
     * sequence 1 is further multiplied by 750/515. Other sequences and times in neither range give
     * 0. With startTime 1000, cycleDuration 2000 and timeInPeriod 2500, sequence 0 gets
     * layerOffsets[2] / 100. Sequence 0 needs at least four layers.
     */
    private float computeWeight(int index, int timeInPeriod) {
        float weight = 0;

        switch (index) {
            case 0:
                if (timeInPeriod >= 0 && timeInPeriod < startTime + cycleDuration) {
                    weight = layerOffsets[2] / 100;
                } else {
                    if (timeInPeriod >= startTime + cycleDuration && timeInPeriod < endTime) {
                        weight = layerOffsets[3] / 100;
                    }
                }
                break;
            case 1:
                if (timeInPeriod >= 0 && timeInPeriod < startTime + cycleDuration) {
                    weight = layerOffsets[1] / 100;

                } else {

                    if (timeInPeriod >= startTime + cycleDuration && timeInPeriod < endTime) {
                        weight = layerOffsets[2] / 100;
                    }
                }
                weight = weight * 750f / 515f;
                break;
            case 2:
                if (timeInPeriod >= 0 && timeInPeriod < startTime + cycleDuration) {
                    weight = layerOffsets[1] / 100;
                } else {
                    if (timeInPeriod >= startTime + cycleDuration && timeInPeriod < endTime) {
                        weight = layerOffsets[2] / 100;
                    }
                }
                break;

            default:
                break;

        }

        return weight;
    }

    /**
     * Draws outputFilter's texture as one quad with premultiplied-alpha blending, replacing
     * vertexBuffer8 with the given 8 floats.
     */
    private void drawVertices(float[] vertices) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        vertexBuffer8.clear();

        vertexBuffer8 = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer8.asFloatBuffer().put(vertices, 0, vertices.length);

        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer8);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputFilter.outputFramebuffer.textureId);

        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Turns the time within the period into a uniform scale through computeWeight and draws the
     * overlay quad; frameIndex comes from the last renderFrame.
     */
    private void updateFrame(int frameIndex) {



        if (inRange) {


            int timeInPeriod = (int) (elapsedTime % period);


            scale = computeWeight(frameIndex, timeInPeriod);




            if (inRange) {

                float[] mappedCoords = new float[8];

                {
                    Matrix matrix = new Matrix();
                    matrix.reset();


                    matrix.postScale(scale, scale);
                    matrix.mapPoints(mappedCoords, QUAD_VERTICES);
                    // Skips the draw once the task posted by stop has nulled outputFilter.
                    if (null != outputFilter) {
                        drawVertices(mappedCoords);
                    }
                }
            }
        }
    }
}
