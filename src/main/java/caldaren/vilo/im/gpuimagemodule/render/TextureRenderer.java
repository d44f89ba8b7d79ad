/*
 * Extends the three-input filter to four inputs. setTexture keeps one locked framebuffer per slot,
 * and renderFrame marks that slot ready through FlagSyncTask. Once all four slots are ready,
 * onDestroy queues DrawTask, which draws the inputs and releases them, and start adds the fourth
 * input's shader locations after the base setup.
 */
package caldaren.vilo.im.gpuimagemodule.render;

import caldaren.vilo.im.gpuimagemodule.blend.ThreeInputFilter;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextureRenderer extends ThreeInputFilter {

    /**
     * Uniform location of inputImageTexture4, which DrawTask binds to texture unit 4.
     */
    protected int textureLocation;
    public GpuFramebuffer fourthTexture;
    protected boolean fourthReady = false;
    /**
     * Coordinates for the fourth input, filled with TextureCoords.TEXTURE_COORDS as they are.
     */
    protected ByteBuffer textureCoordBuffer2;
    /**
     * Attribute location of inputTextureCoordinate4, set by LocationInitTask.
     */
    public int coordLocation;

    public TextureRenderer(final String vertexShader, final String fragmentShader) {
        super(vertexShader, fragmentShader);
        textureCoordBuffer2 = ByteBuffer.allocateDirect(TextureCoords.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder());
        textureCoordBuffer2.asFloatBuffer().put(TextureCoords.TEXTURE_COORDS);
    }

    @Override
    public void start() {
        super.start();
        // Posted after super.start(), because LocationInitTask reads owner.program.
        GlThreadRunner.post(new LocationInitTask(this));
    }

    /**
     * Does not draw: it only records the slot, and the draw follows once all four slots have
     * reported.
     */
    @Override
    public void renderFrame(final double timestamp, int index) {
        GlThreadRunner.post(new FlagSyncTask(this, index, timestamp));
    }

    /**
     * Posts the four-input draw; FlagSyncTask calls this once every slot is ready.
     */
    @Override
    public void onDestroy() {
        GlThreadRunner.post(new DrawTask(this));
    }

    @Override
    public void setTexture(final GpuFramebuffer input, final int index) {
        // Any index other than 0, 1 or 2 fills the fourth slot. Each input stays locked until
        // DrawTask unlocks it; a frame replacing one that was never drawn gives that one's lock
        // back. A null input throws here.
        if (index == 0) {
            if (this.inputFramebuffer != null) {
                this.inputFramebuffer.unlock();
            }
            this.inputFramebuffer = input;
            this.inputFramebuffer.lock();
        } else if (index == 1) {
            if (this.secondInputFramebuffer != null) {
                this.secondInputFramebuffer.unlock();
            }
            this.secondInputFramebuffer = input;
            this.secondInputFramebuffer.lock();
        } else if (index == 2) {
            if (this.thirdTexture != null) {
                this.thirdTexture.unlock();
            }
            this.thirdTexture = input;
            this.thirdTexture.lock();
        } else {
            if (this.fourthTexture != null) {
                this.fourthTexture.unlock();
            }
            this.fourthTexture = input;
            this.fourthTexture.lock();
        }
    }

}
