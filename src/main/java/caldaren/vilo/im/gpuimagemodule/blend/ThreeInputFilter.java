/*
 * Extends the two-input filter with a third texture, its coordinate attribute and buffer, and a
 * third arrival flag. renderFrame posts a SetThirdFrameTask for each incoming frame. When frames
 * for slots 0, 1 and any other slot have all arrived, that task calls onDestroy, which posts a
 * DrawThreeInputTask that draws with the inputs and releases them. start must run first, because
 * it posts InitThirdInputTask after the parent's setup to look up the third attribute and sampler.
 */
package caldaren.vilo.im.gpuimagemodule.blend;

public class ThreeInputFilter extends TwoInputFilter {
    /**
     * Location of the inputTextureCoordinate3 attribute, filled in by InitThirdInputTask.
     */
    public int texCoord3Handle;

    public int texture3Handle;

    /**
     * Holds a lock taken in setTexture until the draw unlocks it and sets the field back to null.
     */
    public caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer thirdTexture;

    public boolean thirdReady = false;

    /**
     * Each float takes four bytes, so 8 coordinates need a 32-byte buffer; native byte order
     * matches how GL reads the floats.
     */
    public java.nio.ByteBuffer vertexBuffer3 = java.nio.ByteBuffer.allocateDirect(
            caldaren.vilo.im.gpuimagemodule.core.TextureCoords.coordinates.length * 4).order(
            java.nio.ByteOrder.nativeOrder());

    public ThreeInputFilter(String vs, String fs) {
        super(vs, fs);
        // asFloatBuffer writes through a view, so the byte buffer itself stays at position 0 for
        // glVertexAttribPointer.
        vertexBuffer3.asFloatBuffer().put(
                caldaren.vilo.im.gpuimagemodule.core.TextureCoords.coordinates);
    }

    public ThreeInputFilter(String fs) {
        this("" +
                " attribute vec4 position;\n" +
                " attribute vec4 inputTextureCoordinate;\n" +
                " attribute vec4 inputTextureCoordinate2;\n" +
                " attribute vec4 inputTextureCoordinate3;\n" +
                " \n" +
                " varying vec2 textureCoordinate;\n" +
                " varying vec2 textureCoordinate2;\n" +
                " varying vec2 textureCoordinate3;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     gl_Position = position;\n" +
                "     textureCoordinate = inputTextureCoordinate.xy;\n" +
                "     textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "     textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                " }", fs);
    }

    @Override
    public void start() {
        super.start();
        final Runnable task = new InitThirdInputTask(this);
        caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner.post(task);
    }

    @Override
    public void renderFrame(double time, int slot) {
        final SetThirdFrameTask task = new SetThirdFrameTask(this, slot, time);
        caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner.post(task);
    }

    @Override
    public void onDestroy() {
        final DrawThreeInputTask task = new DrawThreeInputTask(this);
        caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner.post(task);
    }

    @Override
    public void setTexture(caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer tex, int index) {
        // Each framebuffer stays locked until the draw unlocks it; a frame replacing one that was
        // never drawn gives that one's lock back.
        if(index == 0) {
            if (inputFramebuffer != null) {
                inputFramebuffer.unlock();
            }
            inputFramebuffer = tex;
            inputFramebuffer.lock();
        } else if (index == 1) {
            if (secondInputFramebuffer != null) {
                secondInputFramebuffer.unlock();
            }
            secondInputFramebuffer = tex;
            secondInputFramebuffer.lock();
        } else {
            if (thirdTexture != null) {
                thirdTexture.unlock();
            }
            thirdTexture= tex;
            // tex must not be null, because lock is called on it.
            thirdTexture.lock();
        }
    }
}
