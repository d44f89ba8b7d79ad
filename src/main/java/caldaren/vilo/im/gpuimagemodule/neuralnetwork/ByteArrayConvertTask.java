/*
 * Reads a native JniByteArray into the network's reusable pixelData and hands both the copy and
 * the array's handle to the native convertToI420. It then drops one reference to the array and
 * records width and height in textureSize. The task calls Unref once after the conversion, so the
 * caller must not use the array afterwards unless it holds another reference.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import com.vallaria.jni.avffmpeg.JniByteArray;
import com.vallaria.jni.avffmpeg.YoYoAV;

class ByteArrayConvertTask implements Runnable {
    final GPUImageNeuralNetwork network;
    final JniByteArray array;
    final int width;
    final int height;

    ByteArrayConvertTask(GPUImageNeuralNetwork network, JniByteArray array, int width, int height) {
        this.network = network;
        this.array = array;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The buffer is reallocated only when the array's size changes, so equal-sized frames keep
        // filling one buffer.
        if (this.network.pixelData == null || this.network.pixelData.length != this.array.size()) {
            this.network.pixelData = new byte[this.array.size()];
        }

        this.array.readBytes(this.network.pixelData, 0, this.network.pixelData.length, 0);
        double[] confId = new double[]{(double) this.width, (double) this.height, 0.0D,
                0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, (double) this.width,
                (double) this.height, (double) this.width, (double) this.height, 8.0D};

        YoYoAV.getYoYoAV().convertToI420(null, confId, this.network.pixelData, this.array.getHandle());
        // Released only after the conversion has read the native buffer.
        this.array.Unref();
        this.network.textureSize.width = this.width;
        this.network.textureSize.height = this.height;
    }
}
