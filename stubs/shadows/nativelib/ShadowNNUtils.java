/*
 * Stand-in for the missing native library "neuralnetwork" (com.vallaria.jni.neuralnetwork.NNUtils).
 * A Robolectric shadow: the model parser and GL uploads are in the missing library and no model
 * can be had, so generateNeuralNetwork gives an empty network (no layers: the image passes
 * through unchanged). The other natives keep Robolectric's default values.
 */
package nativelib;

import com.vallaria.jni.neuralnetwork.NeuralLayer;
import com.vallaria.jni.neuralnetwork.NeuralNetwork;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.vallaria.jni.neuralnetwork.NNUtils")
public class ShadowNNUtils {

    @Implementation
    protected static NeuralNetwork generateNeuralNetwork(byte[] bytes, int width, int height, int channelCount) {
        NeuralNetwork network = new NeuralNetwork();
        network.setLayers(new NeuralLayer[0]);
        return network;
    }
}
