/*
 * Holds the description of one filter: optional shader sources, the output size, how many input
 * textures it takes and which of them it needs, and the sampling mode. Flags say whether weights,
 * bias, parameter data and PReLU alphas exist, and whether weights and bias are compact. The
 * fields are public and the setters only assign them; the weights, bias and paramData arrays and
 * the paramData size are assigned directly through their public fields. Nothing ties a flag to its
 * array, so hasWeight can be true while weights is null.
 */
package com.vallaria.jni.neuralnetwork;

import java.nio.ByteBuffer;
import java.util.Arrays;

import re.vilo.framework.log.Logger2;

public class NeuralFilter {

    /**
     * Same log tag string as NeuralLayer and NeuralNetwork use.
     */
    private String tags = "gpuimage_j";

    public String vertexShader;
    public String fragmentShader;

    /**
     * Null until setFilterHandler assigns a buffer.
     */
    public ByteBuffer filterHandler = null;
    public float[] weights = null;
    public float[] bias = null;
    public byte[] paramData = null;


    /**
     * 该层需要输入层的个数
     */
    public int inputTextures;

    /**
     * 目标输出纹理宽，高
     */
    public int outputWidth;
    public int outputHeight;

    /**
     * Holds the caller's array itself, so later changes to that array show up here.
     */
    public boolean[] needInputTexture;

    public boolean nearestSampling;

    public boolean hasWeight;
    public boolean hasBias;
    public boolean hasParam;
    public boolean weightCompact;
    public boolean biasCompact;

    public boolean hasAlphaPReLU;

    /**
     * paramData的宽高
     */
    public int paramDataWidth;
    public int paramDataHeight;

    /**
     * Leaves vertexShader and fragmentShader null.
     */
    public NeuralFilter(int width, int height, int inputTextureNum, boolean[] needAlpha, boolean nearest) {
        final NeuralFilter self = this;
        self.inputTextures = inputTextureNum;
        self.outputWidth = width;
        self.outputHeight = height;
        self.needInputTexture = needAlpha;
        self.nearestSampling = nearest;
    }

    public NeuralFilter(String vertex, String fragment, int width, int height, int inputTextureNum, boolean[] needAlpha, boolean nearest) {
        final NeuralFilter self = this;
        self.vertexShader = vertex;
        self.fragmentShader = fragment;
        self.inputTextures = inputTextureNum;
        self.outputWidth = width;
        self.outputHeight = height;
        self.needInputTexture = needAlpha;
        self.nearestSampling = nearest;
    }

    public void setFilterHandler(ByteBuffer handler) {
        final NeuralFilter self = this;
        self.filterHandler = handler;
    }

    /**
     * Sets only the two flags; the weights array is assigned through its public field.
     */
    public void setWeights(boolean has, boolean compact) {
        final NeuralFilter self = this;
        self.hasWeight = has;
        self.weightCompact = compact;
    }

    public void setBias(boolean has, boolean compact) {
        final NeuralFilter self = this;
        self.hasBias = has;
        self.biasCompact = compact;
    }

    public void setParamData(boolean has) {
        final NeuralFilter self = this;
        self.hasParam = has;
    }

    public void setHasAlphaPReLU(boolean has) {
        final NeuralFilter self = this;
        self.hasAlphaPReLU = has;
    }

    /**
     * Requires both shader strings to be non-null, because their lengths are logged
     * unconditionally, so a filter built with the five-argument constructor needs them assigned
     * first. The three arrays are reported only when they are non-null.
     */
    public void print() {
        final NeuralFilter self = this;
        Logger2.verbose(self.tags, "vertexShader length "+self.vertexShader.length());
        Logger2.verbose(self.tags, "fragmentShader length "+self.fragmentShader.length());
        Logger2.verbose(self.tags, "inputTextures "+self.inputTextures);
        Logger2.verbose(self.tags, "outputWidth "+self.outputWidth);
        Logger2.verbose(self.tags, "outputHeight "+self.outputHeight);
        Logger2.verbose(self.tags, "needInputTexture "+Arrays.toString(self.needInputTexture));

        if(self.weights != null) {
            Logger2.verbose(self.tags,"weights size:"+self.weights.length);
        }
        if(self.bias != null) {
            Logger2.verbose(self.tags, "bias size:"+self.bias.length);
        }
        if(self.paramData != null) {
            Logger2.verbose(self.tags, "paramData size:"+self.paramData.length
                    +" w:"+self.paramDataWidth+" h:"+self.paramDataHeight);
        }

    }

}
