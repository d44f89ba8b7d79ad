/*
 * A GL sink that draws its locked input texture through a program into a pooled framebuffer, reads
 * that framebuffer back as RGBA bytes and hands them to a FrameListener. It can also draw a
 * separately set output texture to the viewport. Public methods post Runnable tasks to
 * GlThreadRunner, and those tasks read and write this object's package-visible fields, so these
 * fields are state shared with the GL thread. Until the task that start posts sets programId, it
 * stays at -1 and drawToViewport does nothing.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.Lifecycle;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.FrameListener;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BaseFilter implements Lifecycle, FrameSink, ChangeListener {
    /**
     * Set by setTexture with one lock taken; the readback task unlocks it and sets it back to null
     * after each frame.
     */
    protected GpuFramebuffer inputTexture;
    /**
     * Set through SetTextureTask, which holds one lock on it until it is replaced or ReleaseTask
     * drops it.
     */
    protected GpuFramebuffer outputTexture = null;
    /**
     * Fetched from FramebufferCache for each frame, then unlocked and cleared by the same task.
     */
    protected GpuFramebuffer scratchTexture;
    boolean released = false;
    protected FrameListener listener;
    protected GpuSize size;
    /**
     * Readback destination sized for RGBA at size: 640x480 gives 640*480*4 = 1,228,800 bytes.
     */
    protected byte[] pixelBuffer;
    protected ByteBuffer vertexBuffer;
    protected ByteBuffer textureCoordBuffer;
    /**
     * Coordinates from getRotatedCoords with NORMAL, no horizontal flip and a vertical flip.
     * Readback draws use them, while drawToViewport uses the unflipped textureCoordBuffer.
     */
    protected ByteBuffer flippedCoordBuffer;
    protected Rotation rotation;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    protected int programId;
    protected int positionLocation;
    protected int textureLocation;
    protected int coordLocation;

    public BaseFilter(FrameListener listener, GpuSize size) {
        this.listener = listener;
        this.size = new GpuSize(size);
        pixelBuffer = new byte[this.size.width * this.size.height * 4];
        vertexBuffer = ByteBuffer.allocateDirect(caldaren.vilo.im.gpuimagemodule.filter.BaseFilter.QUAD_VERTICES.length * 4)
                .order(ByteOrder.nativeOrder());
        textureCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder());
        flippedCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder());
        rotation = Rotation.NORMAL;
        flipHorizontal = false;
        flipVertical = true;
        vertexBuffer.asFloatBuffer().put(caldaren.vilo.im.gpuimagemodule.filter.BaseFilter.QUAD_VERTICES);
        textureCoordBuffer.asFloatBuffer().put(TextureCoords.TEXTURE_COORDS);
        flippedCoordBuffer.asFloatBuffer().put(TextureCoords.getRotatedCoords(
                Rotation.NORMAL, flipHorizontal, flipVertical));
        // -1 marks that no program is linked; drawToViewport returns early on it, and ReleaseTask
        // restores it.
        programId = -1;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
    }

    @Override
    public void renderFrame(final double timestamp, int count) {
        GlThreadRunner.post(new FrameReadbackTask(this, timestamp));
    }

    @Override
    public void setTexture(final GpuFramebuffer input, final int index) {
        // Locks the input until the next readback task unlocks it; a null input throws here.
        this.inputTexture = input;
        this.inputTexture.lock();
    }

    @Override
    public void start() {
        GlThreadRunner.post(new StartTask(this));
    }

    @Override
    public void stop() {
        GlThreadRunner.post(new ReleaseTask(this));
    }

    public void notifyEnd() {
        GlThreadRunner.post(new EndOfVideoTask(this));
    }

    public void setOutputTexture(final GpuFramebuffer output) {
        // A null output is ignored and the current one is kept; ReleaseTask is what clears it.
        if (output == null) {
            return;
        }
        GlThreadRunner.post(new SetTextureTask(this, output));
    }

    public GpuFramebuffer getOutputTexture() {
        return outputTexture;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        stop();
        pause();
    }

    @Override
    public void drawToViewport() {
        // Makes its GL calls directly instead of posting them, so the caller must be on the thread
        // whose GL context is current. It draws outputTexture on texture unit 2 at outputTexture's
        // own size.
        if (programId < 0 || outputTexture == null) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(programId);
        GLES20.glViewport(0, 0, outputTexture.size.width, outputTexture.size.height);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer);
        GLES20.glVertexAttribPointer(coordLocation, 2, GLES20.GL_FLOAT, false,
                0, textureCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexture.textureId);
        GLES20.glUniform1i(textureLocation, 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void setSize(GpuSize size) {
    }
}
