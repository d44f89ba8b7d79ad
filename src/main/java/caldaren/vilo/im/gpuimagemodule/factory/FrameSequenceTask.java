/*
 * Converts a list of RGBA byte frames into bitmaps by running each one through the render engine.
 * run swaps the engine's source for a byte-buffer input and its output for a transform filter that
 * writes into a TextureHolder. It then uploads each frame, reads the rendered framebuffer back
 * with glReadPixels and wraps the pixels as a bitmap. Afterwards it tears the temporary input and
 * filter down and points the engine back at the controller's texture input and display output.
 * Last, it releases the semaphore that renderFramesToBitmaps is blocked on.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.effects.TextureHolder;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.filter.TransformFilter;
import caldaren.vilo.im.gpuimagemodule.render2.ByteBufferInput;

import com.vallaria.common.utils.ImageUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;
import java.util.concurrent.Semaphore;

class FrameSequenceTask implements Runnable {
    final VideoRenderController controller;
    final int outputWidth;
    final int outputHeight;
    final Vector frames;
    final int frameWidth;
    final int frameHeight;
    final Vector bitmaps;
    final Semaphore lock;

    FrameSequenceTask(VideoRenderController controller, int outputWidth, int outputHeight, Vector vector, int frameWidth, int frameHeight, Vector vector2, Semaphore semaphore) {
        this.controller = controller;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.frames = vector;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.bitmaps = vector2;
        this.lock = semaphore;
    }

    @Override
    public void run() {
        ByteBufferInput byteBufferInput = new ByteBufferInput();
        this.controller.renderEngine.setSource(byteBufferInput);
        TextureHolder textureHolder = new TextureHolder();
        TransformFilter baseFilter = new TransformFilter();
        baseFilter.start();
        baseFilter.setOutputSize(new GpuSize(this.outputWidth, this.outputHeight));
        this.controller.renderEngine.setOutput(baseFilter);
        baseFilter.setOutputTexture(textureHolder);
        // One RGBA buffer, four bytes per output pixel, is reused for every frame; a 720 by 1280
        // output needs 3,686,400 bytes.
        byte[] data = new byte[this.outputWidth * this.outputHeight * 4];
        for (int i = 0; i < this.frames.size(); i++) {
            // Frame i is stamped i times 0.3, so frame 2 carries 0.6.
            byteBufferInput.uploadBytes((byte[]) this.frames.get(i), new GpuSize(this.frameWidth, this.frameHeight), ((double) i) * 0.3d);
            GpuFramebuffer texture = textureHolder.getTexture();
            // Without a framebuffer nothing is read, yet a bitmap is still added, so there is one
            // bitmap per frame, built from whatever the buffer last held (zeros before the first
            // read).
            if (!texture.isMissFramebuffer()) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, texture.framebufferId);
                // The wrapping buffer is backed by data, so the pixels land in the array that
                // fromRgba reads below.
                ByteBuffer wrap = ByteBuffer.wrap(data);
                wrap.order(ByteOrder.LITTLE_ENDIAN);
                GLES20.glReadPixels(0, 0, texture.size.width, texture.size.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, wrap);
                ((Buffer) wrap).rewind();
            }
            this.bitmaps.add(ImageUtils.fromRgba(data, this.outputWidth, this.outputHeight));
            textureHolder.clearTexture();
        }
        byteBufferInput.removeAllTargets();
        byteBufferInput.stop();
        baseFilter.release();
        baseFilter.stop();
        textureHolder.clearTexture();
        this.controller.renderEngine.setSource(this.controller.textureInput);
        this.controller.renderEngine.setOutput(this.controller.displayOutput);
        // Released last, so the waiting caller sees every bitmap and the restored source and
        // output.
        this.lock.release();
    }
}
