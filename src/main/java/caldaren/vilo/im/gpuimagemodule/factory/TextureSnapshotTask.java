/*
 * Renders the current picture input once, off screen, at a requested size and hands the result to
 * snapshotImage as a bitmap. The engine output is swapped for a transform filter rotated by 180
 * degrees that writes into a TextureHolder. While the frame is drawn, the display output is kept
 * alive and the sticker layer shows its logo sized to the snapshot. After the pixels are read
 * back, the filter is torn down, the display output restored, the logo hidden, keep-alive dropped
 * and the semaphore released.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.effects.TextureHolder;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.TransformFilter;

import com.vallaria.common.utils.ImageUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;
import java.util.concurrent.Semaphore;

class TextureSnapshotTask implements Runnable {
    final VideoRenderController controller;
    final GpuSize size;
    final Vector bitmaps;
    final Semaphore lock;

    TextureSnapshotTask(VideoRenderController controller, GpuSize size, Vector vector, Semaphore semaphore) {
        this.controller = controller;
        this.size = size;
        this.bitmaps = vector;
        this.lock = semaphore;
    }

    @Override
    public void run() {
        TextureHolder textureHolder = new TextureHolder();
        TransformFilter baseFilter = new TransformFilter();
        baseFilter.start();
        baseFilter.setOutputSize(this.size);
        baseFilter.setRotation(Rotation.ROTATION_180, true, false);
        baseFilter.setOutputTexture(textureHolder);
        this.controller.displayOutput.setKeepAlive(true);
        this.controller.renderEngine.setOutput(baseFilter);
        this.controller.renderEngine.stickerLayer.setLogoVisible(true);
        this.controller.renderEngine.stickerLayer.setSourceSize(this.size);
        // Four bytes per RGBA pixel; if there is no framebuffer, the bitmap is built from this
        // still zero-filled array.
        byte[] data = new byte[this.size.width * this.size.height * 4];
        this.controller.imageInput.notifyNewFrame();
        GpuFramebuffer texture = textureHolder.getTexture();
        if (!texture.isMissFramebuffer()) {
            // glFinish blocks until every issued GL command has completed, so the read sees the
            // finished frame.
            GLES20.glFinish();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, texture.framebufferId);
            ByteBuffer wrap = ByteBuffer.wrap(data);
            wrap.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, texture.size.width, texture.size.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, wrap);
            ((Buffer) wrap).rewind();
        }
        Bitmap fromRgba = ImageUtils.fromRgba(data, this.size.width, this.size.height);
        this.bitmaps.add(fromRgba);
        baseFilter.release();
        baseFilter.stop();
        textureHolder.clearTexture();
        this.controller.renderEngine.setOutput(this.controller.displayOutput);
        this.controller.renderEngine.stickerLayer.setLogoVisible(false);
        this.controller.displayOutput.setKeepAlive(false);
        // Released only after the bitmap is in the vector, so snapshotImage can take the first
        // element.
        this.lock.release();
    }
}
