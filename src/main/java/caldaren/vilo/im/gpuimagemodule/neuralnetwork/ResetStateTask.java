/*
 * Stores the given value as the network's videoType and zeroes its cost totals, its total render
 * cost and its frame count. It also clears timingReported, so measurement starts afresh.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

class ResetStateTask implements Runnable {
    final GPUImageNeuralNetwork network;
    final int value;

    ResetStateTask(GPUImageNeuralNetwork network, int value) {
        this.network = network;
        this.value = value;
    }

    @Override
    public void run() {
        this.network.videoType = this.value;
        this.network.createCpuCost = 0.0D;
        this.network.createGpuCost = 0.0D;
        this.network.loadParamCost = 0.0D;
        this.network.readParamCost = 0.0D;
        this.network.timingReported = false;
        this.network.totalRenderCost = 0.0D;
        this.network.frameCount = 0;
    }
}
