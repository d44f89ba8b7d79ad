/*
 * Copies a Bitmap's pixels into the network's shared pixelData array and passes that array to the
 * native library's convertToI420. It then records the frame size in textureSize. pixelData is
 * reused across frames and is reallocated only when the byte count changes.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import android.graphics.Bitmap;

import com.vallaria.jni.avffmpeg.YoYoAV;

import java.nio.ByteBuffer;

import re.vilo.framework.log.Logger2;

class BitmapConvertTask implements Runnable {
    final GPUImageNeuralNetwork network;
    final Bitmap bitmap;

    BitmapConvertTask(GPUImageNeuralNetwork network, Bitmap bitmap) {
        this.network = network;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        // The buffer is sized at four bytes per pixel, so 640x480 needs 1,228,800 bytes.
        // copyPixelsToBuffer fails if the buffer is smaller than the bitmap's pixel data.
        if (this.network.pixelData == null || this.network.pixelData.length != width * height * 4) {
            this.network.pixelData = new byte[width * height * 4];
        }

        ByteBuffer buff = ByteBuffer.wrap(this.network.pixelData);
        this.bitmap.copyPixelsToBuffer(buff);
        double[] confId = new double[]{(double) width, (double) height, 0.0D,
                0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, (double) width,
                (double) height, (double) width, (double) height,
                9.0D};

        Logger2.info("Robin_test","JNI_convertToI420 1");

        // pixelData is passed as both the first and the third argument.
        YoYoAV.getYoYoAV().convertToI420(this.network.pixelData, confId, this.network.pixelData, null);

        this.network.textureSize.width = width;
        this.network.textureSize.height = height;
    }
}
