/*
 * Wraps one NeuralLayer as a filter that fans out to one NeuralLayerFilter per entry in
 * layer.filters. Each sub-filter gets the layer's input index list, and propagateInputs, start,
 * stop and both loaders are forwarded to each sub-filter in turn. renderFrame runs the sub-filters
 * in order and gathers their output framebuffers, and release unlocks those outputs. renderFrame
 * empties the list before refilling it, so a frame's outputs are unlocked only if release runs
 * before the next renderFrame.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

import com.vallaria.jni.neuralnetwork.NeuralLayer;

import java.nio.ByteBuffer;
import java.util.Vector;

public class NeuralLayerFilter2 extends BaseFilter {
    public boolean inputLayer;
    private Vector<NeuralLayerFilter> filters;
    private Vector<GpuFramebuffer> outputs;
    public int layerType;

    /**
     * An empty inputIndexArray gives every sub-filter an empty index list. The same Vector object
     * is handed to all of them.
     */
    public NeuralLayerFilter2(NeuralLayer layer) {
        this.inputLayer = layer.isInputLayer;
        this.layerType = layer.type;

        this.filters = new Vector<>();
        for(int i = 0; i < layer.filters.length; i++) {
            this.filters.add(new NeuralLayerFilter(layer.filters[i]));
        }

        Vector<Integer> indexes = new Vector();
        for(int i = 0; i < layer.inputIndexArray.length; i++) {
            indexes.add(layer.inputIndexArray[i]);
        }

        this.setInputIndices(indexes);
    }

    public void propagateInputs(Vector<GpuFramebuffer> inputs) {
        if (this.filters != null && this.filters.size() > 0) {
            for(int i = 0; i < this.filters.size(); i++) {
                this.filters.get(i).addInputs(inputs);
            }
        }

    }

    @Override
    public void renderFrame(double presentationTime, int textureIndex) {
        if(this.outputs == null) {
            this.outputs = new Vector();
        }

        this.outputs.removeAllElements();
        // Output i comes from sub-filter i. Each filter's outputFramebuffer is read before
        // clearFramebuffer, so the reference is kept in outputs.
        for(int i = 0; i < this.filters.size(); i++) {
            NeuralLayerFilter filter = this.filters.get(i);
            filter.renderFrame(presentationTime, textureIndex);
            this.outputs.add(filter.outputFramebuffer);
            filter.clearFramebuffer();
        }
    }

    public Vector<GpuFramebuffer> getOutputs() {
        return this.outputs;
    }

    /**
     * Each gathered output is unlocked once and the list is emptied, so a second call unlocks
     * nothing. Before the first render, outputs is null and the call is skipped.
     */
    public void release() {
        if(this.outputs != null) {
            for(int i = 0; i < this.outputs.size(); i++) {
                this.outputs.get(i).unlock();
            }
            this.outputs.removeAllElements();
        }
    }

    private void setInputIndices(Vector<Integer> indexes) {
        if (this.filters != null) {
            for(int i = 0; i < this.filters.size(); i++) {
                this.filters.get(i).setInputIndices(indexes);
            }
        }
    }

    @Override
    public void start() {
        if(this.filters != null) {
            for(int i = 0; i < this.filters.size(); i++) {
                this.filters.get(i).start();
            }
        }
    }

    /**
     * Entry i of layer.filters updates sub-filter i, so the array needs at least as many entries
     * as there are sub-filters.
     */
    public void loadLayer(NeuralLayer layer) {
        for(int i = 0; i < this.filters.size(); i++) {
            this.filters.get(i).updateFilter(layer.filters[i]);
        }
    }

    /**
     * Every sub-filter is given the same ByteBuffer instance.
     */
    public void loadWeights(ByteBuffer buffer) {
        for(int i = 0; i < this.filters.size(); i++) {
            this.filters.get(i).setFilterBuffer(buffer);
        }
    }

    @Override
    public void stop() {
        if (this.filters != null) {
            for(int i = 0; i < this.filters.size(); i++) {
                this.filters.get(i).stop();
            }
        }
    }
}
