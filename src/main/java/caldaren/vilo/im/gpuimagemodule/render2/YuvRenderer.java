/*
 * Turns planar YUV 4:2:0 frames into GL textures and draws them, doing every GL call on
 * GlThreadRunner through posted tasks. submitFrame may be called from any thread; it takes a
 * buffer from the FramePool and posts a FrameUploadTask. That task uploads the planes into three
 * luminance textures and calls draw, which posts DrawTask2 to render them through the YUV color
 * matrix. start, stop, setRotation and setActive likewise post CreateTask, ReleaseTask,
 * RotationTask and SetFlagTask, so their effects land in posting order among the frames.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FrameData;
import caldaren.vilo.im.gpuimagemodule.core.FramePool;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.Lifecycle;
import caldaren.vilo.im.gpuimagemodule.core.QueueItem;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class YuvRenderer extends FramePipeline implements Lifecycle {

    protected FramePool frameQueue;

    protected byte[] yPlane, uPlane, vPlane;

    protected Rotation rotation;

    protected boolean flipHorizontal;

    protected boolean flipVertical;

    protected ByteBuffer vertexBuffer;

    protected ByteBuffer textureBuffer;

    protected int program;

    protected int uniformY;

    protected int uniformU;

    protected int uniformV;

    protected int uniformMatrix;

    protected int attrPosition;

    protected int attrTexCoord;

    protected int[] textures = new int[3];



    @Override
    public void start()
    {
        GlThreadRunner.post(new CreateTask(this));
    }



    protected double timestamp;

    protected int ySize, uSize, vSize;

    /**
     * Allocates nothing; only the sized constructor creates the planes, pool and buffers that
     * submitFrame and uploadFrame use.
     */
    public YuvRenderer()
    {

    }

    public YuvRenderer(int width, int height)
    {

        inputSize.width = width;
        inputSize.height = height;

        textures[0] = -1;
        textures[1] = -1;
        textures[2] = -1;
        program = -1;
        timestamp = -1;

        // allocate buffers
        ySize = inputSize.width * inputSize.height;
        // Each chroma plane is a quarter of the luma plane, which equals (width/2)*(height/2) when
        // both sides are even; 640x480 gives ySize 307200 and uSize 76800.
        uSize =  ySize / 4;
        vSize =  ySize / 4;
        // Pool buffers hold one whole frame of Y plus U plus V, which is 460800 bytes for 640x480.
        frameQueue = new FramePool(( width * height * 3 )/2) ;
        yPlane = new byte[ySize];
        uPlane = new byte[uSize];
        vPlane = new byte[vSize];

        // initialize geometry parameters
        rotation = Rotation.NORMAL;
        flipHorizontal = false;
        // Default orientation is vertically flipped; RotationTask compares against these values to
        // decide whether to rewrite textureBuffer.
        flipVertical = true;

        vertexBuffer = ByteBuffer.allocateDirect(BaseFilter.QUAD_VERTICES.length * 4).order(ByteOrder.nativeOrder());
        textureBuffer = ByteBuffer.allocateDirect(BaseFilter.QUAD_VERTICES.length * 4).order(ByteOrder.nativeOrder());

        vertexBuffer.asFloatBuffer().put(BaseFilter.QUAD_VERTICES);
        textureBuffer.asFloatBuffer().put(TextureCoords.getCoordinates(rotation, flipHorizontal, flipVertical));
    }

    // YUV conversion standards
    // Note that matrices are packed for OpenGL (column major)

    // ITU-R BT.601
    public static final float[] MATRIX_BT601 = {
            1.164f, 1.164f, 1.164f,
            0, -0.392f, 2.017f,
            1.596f, -0.813f, 0
    };

    // ITU-R BT.709
    public static final float[] MATRIX_BT709 = {
            1.164f, 1.164f, 1.164f,
            0, -0.213f, 2.112f,
            1.793f, -0.533f, 0
    };

    // JPEG
    public static final float[] MATRIX_BT601_FULL = {
            1f, 1f, 1f,
            0, -0.337633f, 1.732446f,
            1.370705f,    -0.698001f, 0
    };


    /**
     * Set from timestamp each time a frame is uploaded, so getTimestamp reports the most recently
     * uploaded frame, or -1.0 before any.
     */
    protected double lastTimestamp = -1.0;

    /**
     * Full-range default; DrawTask2 uploads whichever matrix is held here.
     */
    protected float[] transformMatrix = MATRIX_BT601_FULL;

    protected boolean enabled = true;

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Drops the frame when disabled or when the pool returns null. Otherwise the item is posted
     * with state 1 and the caller's ready flag, which FrameUploadTask checks.
     */
    public void submitFrame(byte[] data, double time, boolean ready) {

        if (!enabled)
            return;

        FrameData f = frameQueue.obtain(data, time, ready);
        if (f != null)
        {
            QueueItem frame = new QueueItem();
            frame.state = 1;
            frame.timestamp = System.currentTimeMillis();
            frame.ready = ready;
            frame.listener = f;
            frame.time = time;

            frame.runnable = new FrameUploadTask(this, frame);
            GlThreadRunner.postItem(frame);
        }

    }

    /**
     * Expects data laid out as the whole Y plane, then U, then V, at offsets 0, ySize and ySize +
     * uSize. glTexSubImage2D only replaces texels, so the three textures must already be allocated
     * at width x height and half that in each direction before the first upload.
     */
    protected void uploadFrame(byte[] data)
    {
        lastTimestamp = timestamp;

        GLES20.glUseProgram(program);

        System.arraycopy(data, 0, yPlane, 0, ySize);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, inputSize.width, inputSize.height, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(yPlane));

        System.arraycopy(data, ySize, uPlane, 0, uSize);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, inputSize.width / 2, inputSize.height / 2, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(uPlane));

        System.arraycopy(data, ySize + uSize, vPlane, 0, vSize);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[2]);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, inputSize.width / 2, inputSize.height / 2, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(vPlane));
    }

    public double getTimestamp() {
        return lastTimestamp;
    }

    @Override
    public void stop()
    {
        GlThreadRunner.post(new ReleaseTask(this));
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {

        GlThreadRunner.post(new RotationTask(this, rotation, flipHorizontal, flipVertical));
    }


    public void draw() {

        GlThreadRunner.post(new DrawTask2(this));
    }

    public void setActive(boolean active) {

        GlThreadRunner.post(new SetFlagTask(this, active));
    }

    /**
     * Read and cleared on the GL runner by the first FrameUploadTask, which runs it before
     * uploading that frame.
     */
    Runnable firstFrameCallback =null;

    public void setFirstFrameCallback(Runnable firstFrameCallback)
    {
        this.firstFrameCallback = firstFrameCallback;
    }


    boolean released = false;

}
