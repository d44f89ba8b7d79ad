/*
 * Copies a caller-supplied frame byte array into the network's shared pixelData and records its
 * width and height, with no conversion.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

class FrameDataCopyTask implements Runnable {
    final GPUImageNeuralNetwork network;
    final byte[] data;
    final int width;
    final int height;

    FrameDataCopyTask(GPUImageNeuralNetwork network, byte[] data, int width, int height) {
        this.network = network;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The length comes from data alone, so the copy below always moves the whole frame. Width
        // and height are stored as given.
        if (this.network.pixelData == null || this.network.pixelData.length != this.data.length) {
            this.network.pixelData = new byte[this.data.length];
        }

        this.network.textureSize.width = this.width;
        this.network.textureSize.height = this.height;
        System.arraycopy(this.data, 0, this.network.pixelData, 0, this.network.pixelData.length);
    }
}
