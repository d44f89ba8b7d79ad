/*
 * A BaseFilter that renders each frame in two passes: first through the base program at full size,
 * then through a second shader from YoYoAV's getShader into a smaller framebuffer that is read
 * back. YuvInitTask sets up both programs, and YuvReadbackTask draws and reads back.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.FrameListener;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

import com.vallaria.jni.avffmpeg.YoYoAV;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class YuvFilter extends BaseFilter {
    GpuSize yuvSize;
    String yuvFragmentShader = null;
    int yuvProgramId = -1;

    int secondPositionLocation;
    int secondTextureLocation;
    int secondCoordLocation;
    protected ByteBuffer yuvCoordBuffer;

    public YuvFilter(FrameListener listener, GpuSize size) {
        super(listener, size);
        // Height is scaled by 3/2/4 with integer division. For example, 720x1280 gives 720x480, so
        // pixelBuffer holds 720*480*4 = 1,382,400 bytes, the same as 720*1280*3/2.
        yuvSize = new GpuSize(size.width, size.height * 3 / 2 / 4);
        pixelBuffer = new byte[yuvSize.width * yuvSize.height * 4];
        yuvCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder());
        yuvCoordBuffer.asFloatBuffer().put(TextureCoords.TEXTURE_COORDS);
        double[] size1 = new double[]{yuvSize.width, yuvSize.height};
        yuvFragmentShader = YoYoAV.getYoYoAV().getShader(2, size1)[1];
    }

    @Override
    public void renderFrame(final double timestamp, int index) {
        GlThreadRunner.post(new YuvReadbackTask(this, timestamp));
    }

    @Override
    public void start() {
        GlThreadRunner.post(new YuvInitTask(this));
    }
}
