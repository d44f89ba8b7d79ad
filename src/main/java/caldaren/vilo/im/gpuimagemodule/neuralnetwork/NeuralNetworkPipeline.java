/*
 * Lazily created singleton filter group that splits one input into two paths. The input filter
 * feeds the AlphaFilter directly at slot 0 and also feeds the shared GPUImageNeuralNetwork, whose
 * result reaches the AlphaFilter at slot 1. The input filter is the group's entry in targets2 and
 * the AlphaFilter is its nextFilter. setInput sizes the input filter's output, and setStrength
 * sets the AlphaFilter's strength.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.filter.AlphaFilter;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;

import java.util.Vector;

public class NeuralNetworkPipeline extends FilterGroup {
    private static NeuralNetworkPipeline instance = null;
    private GPUImageNeuralNetwork neuralNetwork;
    private BaseFilter inputFilter;
    private AlphaFilter outputFilter;

    private NeuralNetworkPipeline() {
        this.inputFilter = new BaseFilter();
        this.neuralNetwork = GPUImageNeuralNetwork.getInstance();
        this.outputFilter = new AlphaFilter();
        this.inputFilter.start();
        this.outputFilter.start();

        this.targets2 = new Vector();
        this.targets2.add(this.inputFilter);

        this.inputFilter.addTargetAt(this.outputFilter, 0);

        this.inputFilter.addTarget(this.neuralNetwork);

        this.neuralNetwork.addTargetAt(this.outputFilter, 1);

        this.nextFilter = this.outputFilter;
    }

    public static NeuralNetworkPipeline getInstance() {
        // The graph is built and both filters are started only on the first call. Later calls
        // return the same object.
        if(instance == null) {
            instance = new NeuralNetworkPipeline();
        }

        return instance;
    }

    public void setInput(GpuSize size) {
        this.inputFilter.setOutputSize(size);
    }

    public void setStrength(float strength) {
        this.outputFilter.setStrength(strength);
    }
}
