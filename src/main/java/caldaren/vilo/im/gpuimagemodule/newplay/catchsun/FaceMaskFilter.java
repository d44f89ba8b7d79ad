/*
 * Draws a face-mask composite. When FaceDetector reports a face, it layers the part1 picture, then
 * the input frame mapped through face-contour buffers from FaceFrameBuffers, then a hat image
 * placed by a MatrixAnimator. With no face, the input passes through full-frame. renderFrame
 * computes elapsed time and the hat's scale, rotation and translation from two landmarks; the
 * drawing itself is in onDestroy, posted to the GL thread. The last drawn geometry stays in
 * outputPoints, outputTexCoords and lastPoints, and the getters hand HatFilter copies of it for a
 * frozen frame.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.catchsun;

import android.graphics.Matrix;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MatrixAnimator;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

public class FaceMaskFilter extends BaseFilter {
    private static final String TAG = FaceMaskFilter.class.getSimpleName();
    PictureInput part1Filter;
    PictureInput hatFilter;

    /**
     * 定义了动画的时间 进而算出变换matrix 实现了小工具
     */
    MatrixAnimator smoother;
    /**
     * Vertex and texture-coordinate buffers of the last face-contour draw, plus the hat's mapped
     * corners; written in onDestroy and copied out by the getters.
     */
    ByteBuffer outputPoints;
    ByteBuffer outputTexCoords;
    float[] lastPoints;
    /**
     * Any value below -1000 marks the start as unset, so the first renderFrame replaces it.
     */
    private double startTime = -2000.0D;
    private double currentTime = 0.0D;
    /**
     * Milliseconds since startTime, passed to smoother.getMappedPoints when the hat is drawn.
     */
    long elapsedMs = 0l;

    private boolean timeLocked = false;
    private boolean isLooping = false;
    private FilterExtTyp2Cfg config;
    private ByteBuffer positionBuffer;
    private ByteBuffer texCoordBuffer;

    /**
     * Supplies the landmark array (getDetectorBuffer) and the face-contour draw buffers
     * (getFaceBuffer, getResultBuffer).
     */
    FaceFrameBuffers pointBuffer = new FaceFrameBuffers(1);

    public FaceMaskFilter(FilterExtTyp2Cfg config) {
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
        initFilters();
    }

    public ByteBuffer getFrontPoints() {
        // Null until onDestroy has drawn a face.
        if (this.outputPoints != null) {
            // Copies the first 8 floats, four x,y vertices, into a new 32-byte direct native-order
            // buffer, so HatFilter keeps them after this filter writes new ones. FloatBuffer.get
            // throws BufferUnderflowException if fewer than 8 floats remain.
            FloatBuffer points = this.outputPoints.asFloatBuffer();
            float[] floats = new float[8];
            points.get(floats);
            if (floats != null) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
                buffer.asFloatBuffer().put(floats, 0, floats.length);
                return buffer;
            }
        }
        return null;
    }

    public ByteBuffer getBackPoints() {
        // Same copy as getFrontPoints, taken from the texture coordinates.
        if (this.outputTexCoords != null) {
            FloatBuffer points = this.outputTexCoords.asFloatBuffer();
            float[] floats = new float[8];
            points.get(floats);
            if (floats != null) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
                buffer.asFloatBuffer().put(floats, 0, floats.length);
                return buffer;
            }
        }
        return null;
    }

    public float[] getSavedPoints() {
        // Copies the array so later frames cannot change what HatFilter draws; null when no hat
        // corners were mapped.
        return this.lastPoints != null ? Arrays.copyOf(this.lastPoints, this.lastPoints.length) : null;
    }

    private void initFilters() {
        pointBuffer.setFaceParams(new float[]{150, 200, 60, 0});
        // The junxun_hat resource used here is also the one HatFilter loads as its overlay.
        part1Filter = new PictureInput(new GBitmap(FilterExtCfg.getResource(config, FilterExtConstant.CatchSunTexture.part1.ordinal())));
        hatFilter = new PictureInput(new GBitmap(FilterExtCfg.getResource(config, FilterExtConstant.CatchSunTexture.junxun_hat.ordinal())));
        smoother = new MatrixAnimator().setTimeRange(0.0D, 2.147483647E9D);
    }

    @Override
    public void start() {
        super.start();
        // Only inputs that exist are started; stop nulls both, and nothing here recreates them.
        if (hatFilter != null) {
            hatFilter.start();
        }
        if (part1Filter != null) {
            part1Filter.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        part1Filter.stop();
        part1Filter = null;

        hatFilter.stop();
        hatFilter = null;
    }

    @Override
    public void renderFrame(double time, int step) {
        this.currentTime = time;
        // The start time is reset when unset or when time runs backwards. When looping, the
        // current elapsed time is kept: elapsedMs 500 at time 10.0 gives startTime 9.5.
        if ((this.startTime < -1000.0D) || (this.startTime > time)) {
            if (this.isLooping) {
                this.startTime = (time - (float) this.elapsedMs * 1.0F / 1000.0F);
            } else {
                this.startTime = time;
            }
        }

        // While timeLocked is set, elapsedMs keeps its last value.
        if (!this.timeLocked) {
            this.elapsedMs = ((long) ((this.currentTime - this.startTime) * 1000.0D));
        }

        if (FaceDetector.getInstance().faceCount > 0) {
            pointBuffer.processFrameWithMatrix(FaceDetector.getInstance().getViewport().width, FaceDetector.getInstance().getViewport().height);
            float[] pointss = pointBuffer.getDetectorBuffer();
            // Landmark arrays hold x,y pairs, so indices 0,1 and 64,65 are the first point and the
            // one at index 32, mapped to the -1..1 range.
            float firstX = normalizeX(pointss[0], 375);
            float firstY = normalizeY(pointss[1], 375);

            float secondX = normalizeX(pointss[64], 375);
            float secondY = normalizeY(pointss[65], 375);
            // Hat size is 0.9 times the distance between the two points: points at (-0.2, 0.1) and
            // (0.2, 0.1) are 0.4 apart, giving scale 0.36.
            float hatScale = (float) Math.sqrt(Math.pow(secondY - firstY, 2.0D) + Math.pow(secondX - firstX, 2.0D));
            hatScale = hatScale / 2 * 1.8F;
            // The detector's scale value is what this code passes as the rotation.
            float faceRoll = FaceDetector.getInstance().scale;
            smoother.setScale(hatScale, hatScale, 0, 0).setRotation(faceRoll, 0.0D);

            // Translation is zeroed first so mapPoint sees only scale and rotation when placing
            // the anchor.
            smoother.setTranslation(0, 0, 0, 0);
            /** 定义需要定位的点 距离image 中心点的距离 */
            float[] mappedAnchor = mapPoint(smoother, normalizeX(115, 530), normalizeY(291, 530));
            //拿到第一个关键点 和 定点 两点确定一个距离
            smoother.setTranslation(firstX - mappedAnchor[0], firstY - mappedAnchor[1], 0, 0.0D);
        }
        super.renderFrame(time, step);
    }

    /**
     * 主要是为了拿到 x，y 经过变化后的坐标xy
     *
     * @param x       x坐标
     * @param y       y坐标
     */
    private float[] mapPoint(MatrixAnimator smoother, float x, float y) {
        float[] mapped;
        // Uses the animator's matrix at time 0; with no matrix, the point is returned unchanged.
        Matrix matrix = smoother.getMatrix(0.0D);
        if (matrix != null) {
            mapped = new float[2];
            matrix.mapPoints(mapped, new float[]{x, y});
        } else {
            mapped = new float[]{x, y};
        }
        return mapped;
    }

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new Runnable() {
            public void run() {
                GLES20.glUseProgram(program);

                // A cached framebuffer is fetched and locked as this frame's output.
                outputFramebuffer = FramebufferCache.fetch(outputSize, null, false);
                outputFramebuffer.activate();
                outputFramebuffer.lock();

                // Cleared to transparent so areas not covered by the draws below stay see-through.
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(16384);

                if (FaceDetector.getInstance().faceCount > 0) {
                    // part1 is drawn first, so the face and the hat blend over it.
                    drawFloats(QUAD_VERTICES, TextureCoords.forRotation(Rotation.NORMAL, false, true), part1Filter.outputFramebuffer.textureId);
                    //抽取人脸轮廓
                    FaceMaskFilter.this.outputPoints = FaceMaskFilter.this.pointBuffer.getFaceBuffer(0);
                    FaceMaskFilter.this.outputTexCoords = FaceMaskFilter.this.pointBuffer.getResultBuffer();

                    // This draw blends with GL_SRC_ALPHA, unlike drawFloats, which uses GL_ONE.
                    FaceMaskFilter.this.drawBuffers(outputPoints, outputTexCoords, FaceMaskFilter.this.inputFramebuffer.textureId);

                    //需要定义的轮廓 点范围 距离中心位置 image绘图的点
                    lastPoints = smoother.getMappedPoints(elapsedMs);

                    // With no mapped corners, the hat is skipped and the rest of the frame still
                    // draws.
                    if (lastPoints != null) {
                        drawFloats(lastPoints, TextureCoords.forRotation(Rotation.NORMAL, false, true), hatFilter.outputFramebuffer.textureId);
                    }
                } else {
                    // With no face, the input is copied full-frame with the default coordinates;
                    // the geometry fields keep their last values.
                    drawFloats(QUAD_VERTICES, TextureCoords.DEFAULT_COORDS, FaceMaskFilter.this.inputFramebuffer.textureId);
                }
                // Unbinds the output and releases the input framebuffer so it is not reused on a
                // later frame.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                inputFramebuffer.unlock();
                inputFramebuffer = null;

            }
        });
    }

    /**
     * 按顶点坐标和纹理坐标绘制指定纹理
     */
    private void drawFloats(float[] vertexCoords, float[] textureCoords, int textureId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // New direct buffers are made on every call. Each vertex takes 2 floats and 4 vertices are
        // drawn as a strip, so both arrays need at least 8 floats.
        this.positionBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder());
        this.positionBuffer.asFloatBuffer().put(vertexCoords, 0, vertexCoords.length);
        GLES20.glVertexAttribPointer(this.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);

        this.texCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder());
        this.texCoordBuffer.asFloatBuffer().put(textureCoords, 0, textureCoords.length);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);

        // Texture unit 1 is matched by the uniform value set just below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private void drawBuffers(ByteBuffer vertexCoords, ByteBuffer textureCoords, int textureId) {
        // Buffers are passed to GL without copying, so they must be direct, native-order and hold
        // at least 8 floats.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glVertexAttribPointer(this.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexCoords);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private float normalizeX(float value, float span) {
        // Maps 0..span to -1..1: normalizeX(0, 375) is -1 and normalizeX(375, 375) is 1.
        return 2.0F * (value - span / 2.0F) / span;
    }

    private float normalizeY(float value, float span) {
        // Flips the axis: normalizeY(0, 375) is 1 and normalizeY(375, 375) is -1.
        return 2.0F * (span / 2.0F - value) / span;
    }
}
