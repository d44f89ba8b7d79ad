/*
 * Describes one layer of a network as a node: whether it is an input layer, an integer type, its
 * filters, the positions of its input layers in the layer array, and the layers it feeds. Inputs
 * are kept as indices and outputs as object references, and nothing here checks that the two views
 * agree.
 */
package com.vallaria.jni.neuralnetwork;

import java.util.Arrays;
import java.util.Vector;

import re.vilo.framework.log.Logger2;

public class NeuralLayer {

    private String tags = "gpuimage_j";

    /**
     * 该层是否为输入层
     */
    public boolean isInputLayer = false;

    /**
     * 该层进行的神经网络类型
     */
    public int type = 0;

    /**
     * 该层的输入层在layer数组中的位置下标集合
     */
    public int[] inputIndexArray;

    public NeuralFilter[] filters;

    /**
     * 该层的输出对应的输入层数组
     */
    public Vector<NeuralLayer> targets;

    public NeuralLayer(boolean isInput, int t, NeuralFilter[] filters) {
        final NeuralLayer self = this;
        self.isInputLayer = isInput;
        self.type = t;
        self.filters = filters;
        // Starts empty so addTarget can append straight away.
        self.targets = new Vector<>();
    }

    public void setInputIndexArray(int[] inputArray) {
        final NeuralLayer self = this;
        self.inputIndexArray = inputArray;
    }

    /**
     * Appends without checking for duplicates or null.
     */
    public void addTarget(NeuralLayer target) {
        final NeuralLayer self = this;
        self.targets.add(target);
    }

    /**
     * Needs filters and inputIndexArray to be non-null. Each filter then prints its own details
     * after a separator line.
     */
    public void print() {
        final NeuralLayer self = this;
        Logger2.verbose(self.tags, "isInputLayer "+self.isInputLayer);
        Logger2.verbose(self.tags, "type "+self.type);
        Logger2.verbose(self.tags, "filters count "+self.filters.length);
        Logger2.verbose(self.tags, "inputIndexArray count "+self.inputIndexArray.length);
        Logger2.verbose(self.tags, "inputIndexArray: "+Arrays.toString(self.inputIndexArray));
        Logger2.verbose(self.tags, "targets count "+self.targets.size());
        for (int i = 0; i< self.filters.length; i++) {
            Logger2.verbose(self.tags, "=====");
            self.filters[i].print();
        }
    }

}
