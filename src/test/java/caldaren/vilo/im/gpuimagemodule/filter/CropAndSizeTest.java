/*
 * Checks the numbers two filters derive on the CPU from their settings. These are
 * InputCropFilter's output size and texture coordinates from a normalised crop rectangle, and
 * GaussianBlurFilter's per-texel step from its input size.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static org.junit.Assert.assertEquals;

import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Size;

import java.nio.FloatBuffer;

import org.junit.Test;

/**
 * Size and crop arithmetic of the filters; their GL work is only queued, never run, here.
 */
public class CropAndSizeTest {

    @Test
    public void cropScalesTheOutputSizeAndTruncates() {
        InputCropFilter filter = new InputCropFilter();
        filter.setCropRect(new CropRect(0.25f, 0f, 0.5f, 0.75f));
        filter.setSize(new GpuSize(1281, 720));
        // Each side is the crop fraction times the input size, truncated: 0.5 * 1281 = 640.5 gives
        // 640, and 0.75 * 720 gives 540.
        assertEquals(640, filter.outputSize.width);
        assertEquals(540, filter.outputSize.height);
    }

    @Test
    public void cropReplacesTheTextureCoordinatesWithTheCropCorners() {
        InputCropFilter filter = new InputCropFilter();
        filter.setCropRect(new CropRect(0.25f, 0.1f, 0.5f, 0.8f));
        FloatBuffer coords = filter.textureCoordBuffer.asFloatBuffer();
        // Corner pairs as (x, y): left 0.25, right 0.25 + 0.5 = 0.75, top 0.1, bottom 0.1 + 0.8 =
        // 0.9, in the order top-left, top-right, bottom-left, bottom-right.
        float[] expected = {0.25f, 0.1f, 0.75f, 0.1f, 0.25f, 0.9f, 0.75f, 0.9f};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], coords.get(i), 1e-6f);
        }
    }

    @Test
    public void blurStepIsOneTexelOfTheSize() {
        GaussianBlurFilter filter = new GaussianBlurFilter(2f);
        // A zero height counts as 1, so the step never becomes infinite.
        filter.setSize(new Size(640, 0));
        // The step is one over each side, so x is 1/640.
        assertEquals(1f / 640, filter.texelSize.x, 1e-9f);
        assertEquals(1f, filter.texelSize.y, 1e-9f);
    }
}
