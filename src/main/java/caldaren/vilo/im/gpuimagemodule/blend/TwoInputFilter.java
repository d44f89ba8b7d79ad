/*
 * Adds a second input to BaseFilter: its texture, its coordinate attribute and buffer, and two
 * arrival flags. Incoming frames go through renderFrame, which posts a SetSecondFrameTask. Once
 * frames for both slots have arrived, that task calls onDestroy, whose DrawTwoInputTask renders
 * with both inputs and releases them. start posts InitSecondInputTask to look up the second
 * input's shader locations.
 */
package caldaren.vilo.im.gpuimagemodule.blend;

/**
 * Supports the BaseFilter in using two input source textures.  The first input source
 * is managed by the BaseFilter, the second one by this class.
 */
public class TwoInputFilter extends caldaren.vilo.im.gpuimagemodule.filter.BaseFilter {
    public int texCoord2Handle;

    public int texture2Handle;

    public caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer secondInputFramebuffer;

    /**
     * Set for each slot by SetSecondFrameTask, and both cleared once a draw has been posted.
     */
    public boolean firstReady = false;
    public boolean secondReady = false;

    /**
     * Texture coordinates for the second input, starting as TextureCoords.coordinates at four
     * bytes per float and replaced through setVertices.
     */
    public java.nio.ByteBuffer vertexBuffer2 = java.nio.ByteBuffer.allocateDirect(
            caldaren.vilo.im.gpuimagemodule.core.TextureCoords.coordinates.length * 4).order(
            java.nio.ByteOrder.nativeOrder());

    public TwoInputFilter(String vs, String fs) {
        super(vs, fs);
        vertexBuffer2.asFloatBuffer().put(
                caldaren.vilo.im.gpuimagemodule.core.TextureCoords.coordinates);
    }

    /**
     * Default vertex shader that passes the position and both coordinate pairs through unchanged,
     * for callers that supply only a fragment shader.
     */
    public TwoInputFilter(String fs) {
        this("attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" +
                "attribute vec4 inputTextureCoordinate2;\n" +
                " \n" + "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate  = inputTextureCoordinate.xy;\n" +
                "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "}", fs);
    }

    @Override
    public void start() {
        super.start();
        // Posted after the parent's start, so in queue order it runs after any setup that start
        // posts.
        final Runnable task = new InitSecondInputTask(this);
        caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner.post(task);
    }

    @Override
    public void renderFrame(double time, int slot) {
        final Runnable task = new SetSecondFrameTask(this, slot, time);
        caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner.post(task);
    }

    @Override
    public void onDestroy() {
        final Runnable task = new DrawTwoInputTask(this);
        caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner.post(task);
    }

    @Override
    public void setTexture(caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer tex, int index) {
        // A frame replacing one that was never drawn gives that one's lock back.
        if(index == 0) {
            if (inputFramebuffer != null) {
                inputFramebuffer.unlock();
            }
            inputFramebuffer = tex;
            inputFramebuffer.lock();
        } else {
            if (secondInputFramebuffer != null) {
                secondInputFramebuffer.unlock();
            }
            secondInputFramebuffer = tex;
            secondInputFramebuffer.lock();
        }
    }

    /**
     * replaces the texture coordinates of the second input on the GL thread.
     */
    public void setVertices(float[] vertices) {
        final Runnable task = new UpdateVertexBufferTask(this, vertices);
        caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner.post(task);
    }
}
