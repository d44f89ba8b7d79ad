/*
 * Declares static native entry points into the "neuralnetwork" library. One builds a NeuralNetwork
 * from raw bytes plus image width, height and channel count. The rest hand ByteBuffers and sizes
 * to native code to query a CT length, destroy handlers, load a program, and load weights, biases,
 * PReLU alphas and data. The library is loaded when the class initializes, before any of these can
 * run.
 */
package com.vallaria.jni.neuralnetwork;

import java.nio.ByteBuffer;

public class NNUtils {

    static {
        System.loadLibrary("neuralnetwork");
    }

    /**
     * 本地方法
     */
    public static native NeuralNetwork generateNeuralNetwork(byte[] bytes, int width, int height, int channelCount);

    public static native void initNeuralNetwork(int[] outputLayerIndex);

    public static native int getCTLength(ByteBuffer ctInfo, int length);

    public static native void destroyNeuralFilterHandler(ByteBuffer handler);

    public static native void destroyNeuralFilterCTHandler(ByteBuffer ctHandler);

    public static native int loadNeuralFilterProgram(ByteBuffer handler);

    public static native void loadNeuralFilterWeights(ByteBuffer weightBuffer, int inputWidth, boolean compact);

    public static native void loadNeuralFilterBias(ByteBuffer bias, int outputWidth, boolean compact);

    public static native void loadNeuralFilterCTWeights(ByteBuffer ctWeightBuffer, int inputHeight);

    public static native void loadNeuralFilterCTBias(ByteBuffer ctBias, int outputHeight);

    public static native void loadNeuralFilterAlphaPReLU(ByteBuffer alphaPReLU, int outputWidth);

    public static native void loadNeuralFilterData(ByteBuffer data);

    public static native void loadNeuralFilterCTData(ByteBuffer ctData);

}
