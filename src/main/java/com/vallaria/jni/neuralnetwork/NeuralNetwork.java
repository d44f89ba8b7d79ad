/*
 * Holds a network as an ordered array of layers plus avg, pdf and cov float arrays, a CT info
 * buffer and a model index. A value of -1 in ctIndex or modelIndex means it is not set. The print
 * method walks every layer in order.
 */
package com.vallaria.jni.neuralnetwork;

import java.nio.ByteBuffer;

import re.vilo.framework.log.Logger2;

public class NeuralNetwork {

    private String tags = "gpuimage_j";

    /**
     * 按顺序的层数组
     */
    public NeuralLayer[] layers;

    public float[] avg;
    public float[] pdf;
    public float[] cov;
    public int ctIndex = -1;
    public ByteBuffer ctInfo = null;
    public int modelIndex = -1;

    public void setLayers(NeuralLayer[] ls) {
        final NeuralNetwork self = this;
        self.layers = ls;
    }

    /**
     * The length argument is stored in ctIndex, so after this call ctIndex holds that length.
     */
    public void setCTInfo(ByteBuffer buf, int length) {
        final NeuralNetwork self = this;
        self.ctInfo = buf;
        self.ctIndex = length;
    }

    public void setModelIndex(int modelIndex) {
        this.modelIndex = modelIndex;
    }

    /**
     * Requires layers to be non-null; each layer prints its own details.
     */
    public void print() {
        final NeuralNetwork self = this;
        Logger2.verbose(self.tags, "neural network");
        Logger2.verbose(self.tags, "lay count "+self.layers.length);

        for (int i=0; i<self.layers.length; i++) {
            Logger2.verbose(self.tags, "---------------------");
            Logger2.verbose(self.tags, "layer "+i);
            self.layers[i].print();
        }
    }

}
