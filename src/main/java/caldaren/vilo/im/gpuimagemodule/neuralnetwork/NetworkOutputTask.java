/*
 * Feeds one input framebuffer into the network in one of three ways. In CPU mode, unless
 * isSpecialType is set, the frame is locked and stored as inputFramebuffer. When layers exist, it
 * goes to each layer flagged inputLayer. Otherwise it is locked and stored as outputFramebuffer. A
 * null frame does nothing.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;

import java.util.Vector;

class NetworkOutputTask implements Runnable {
    final GPUImageNeuralNetwork network;
    final GpuFramebuffer input;

    NetworkOutputTask(GPUImageNeuralNetwork network, GpuFramebuffer frame) {
        this.network = network;
        this.input = frame;
    }

    @Override
    public void run() {
        if (this.input != null) {
            if (this.network.cpuMode && !this.network.isSpecialType) {
                this.network.inputFramebuffer = this.input;
                this.network.inputFramebuffer.lock();
            } else if (this.network.layers != null && this.network.layers.size() > 0) {
                Vector<GpuFramebuffer> inputs = new Vector();
                inputs.add(this.input);

                // Each input layer receives the same one-element vector.
                for(int i = 0; i < this.network.layers.size(); i++) {
                    if (this.network.layers.get(i).inputLayer) {
                        this.network.layers.get(i).propagateInputs(inputs);
                    }
                }

            } else {
                this.network.outputFramebuffer = this.input;
                this.network.outputFramebuffer.lock();
            }
        }
    }
}
