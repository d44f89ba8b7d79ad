/*
 * Prepares the shared neural network and face detector for a still picture. The network input
 * takes the controller's bitmap size, CPU mode follows GlCapabilities, the detector is stopped and
 * then run once on that bitmap, and filter type 2 is selected.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.core.GlCapabilities;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.GPUImageNeuralNetwork;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.NeuralNetworkPipeline;

class ImageInitTask implements Runnable {
    final VideoRenderController controller;

    ImageInitTask(VideoRenderController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        NeuralNetworkPipeline.getInstance().setInput(new GpuSize(this.controller.imageBitmap.getWidth(), this.controller.imageBitmap.getHeight()));
        GPUImageNeuralNetwork.getInstance().setCpuMode(GlCapabilities.preferredCpuOnly);
        FaceDetector.getInstance().stop();
        FaceDetector.getInstance().detectFromBitmap(this.controller.imageBitmap);
        GPUImageNeuralNetwork.getInstance().setFilterType(2);
    }
}
