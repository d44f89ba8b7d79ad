/*
 * Prepares the shared network and face detector for camera texture input. The network takes a
 * square preferredNnSize input, CPU mode follows GlCapabilities, the face detector is stopped with
 * no new detection run, and filter type 0 is selected.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.core.GlCapabilities;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.GPUImageNeuralNetwork;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.NeuralNetworkPipeline;

class TextureInitTask implements Runnable {
    final VideoRenderController controller;

    TextureInitTask(VideoRenderController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        NeuralNetworkPipeline.getInstance().setInput(new GpuSize(GlCapabilities.preferredNnSize, GlCapabilities.preferredNnSize));
        GPUImageNeuralNetwork.getInstance().setCpuMode(GlCapabilities.preferredCpuOnly);
        FaceDetector.getInstance().stop();
        GPUImageNeuralNetwork.getInstance().setFilterType(0);
    }
}
