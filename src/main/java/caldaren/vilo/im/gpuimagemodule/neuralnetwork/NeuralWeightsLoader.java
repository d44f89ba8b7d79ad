/*
 * Uploads one NeuralLayerFilter's parameters from a ByteBuffer using its GL program. Weights and
 * biases go to the program's "weights" and "biases" uniform locations. A framebuffer sized by the
 * buffer's two CT lengths is then fetched, locked and bound before loadNeuralFilterCTData runs.
 * The filter keeps that framebuffer as lastInput and the "inputParamTexture" location as
 * textureLocation. Because the task issues GL calls, it must run where the filter's GL context is
 * current.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GPUTextureOptions;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

import com.vallaria.jni.neuralnetwork.NNUtils;

import java.nio.ByteBuffer;

class NeuralWeightsLoader implements Runnable {
    final NeuralLayerFilter filter;
    final ByteBuffer buffer;

    NeuralWeightsLoader(NeuralLayerFilter filter, ByteBuffer buffer) {
        this.filter = filter;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(this.filter.program);
        int weightsLoc = GLES20.glGetUniformLocation(this.filter.program, "weights");

        NNUtils.loadNeuralFilterCTWeights(this.buffer, weightsLoc);

        int biasLoc = GLES20.glGetUniformLocation(this.filter.program, "biases");
        NNUtils.loadNeuralFilterCTBias(this.buffer, biasLoc);

        this.filter.textureLocation = GLES20.glGetUniformLocation(this.filter.program, "inputParamTexture");

        // 9728 = GL_NEAREST
        GPUTextureOptions textureOptions = new GPUTextureOptions();
        // Nearest filtering reads the parameter texels without interpolation.
        textureOptions.minFilter = 9728;
        textureOptions.magFilter = 9728;

        this.filter.lastInput = FramebufferCache.fetch(new GpuSize(NNUtils.getCTLength(this.buffer, 0), NNUtils.getCTLength(this.buffer, 1)), textureOptions, true);

        this.filter.lastInput.lock();
        // 3553 = GL_TEXTURE_2D
        GLES20.glBindTexture(3553, this.filter.lastInput.textureId);

        NNUtils.loadNeuralFilterCTData(this.buffer);
    }
}
