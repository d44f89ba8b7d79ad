/*
 * Draws its input texture into a fixed inset square on a white output. start() converts four pixel
 * corners in a 375x375 space into clip-space vertex positions in vertexBuffer17. onDestroy queues
 * CropDrawTask, which draws with those positions.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.vortex2;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import re.vilo.framework.log.Logger2;

public class CropTextureFilter extends BaseFilter
{
    private final String filterName = "GPUImageCropTextureFilter";

    /**
     * Overwritten by initFilter with the clip-space positions that are copied into vertexBuffer17.
     */
    private float[] textureCoords = new float[]{-1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Four corner pixels in triangle-strip order; after the y flip they become bottom-left,
     * bottom-right, top-left and top-right.
     */
    private static final float[] SOURCE_BOUNDS = {38, 337,
            337, 337,
            38, 38,
            337, 38,
    };

    /**
     * 初始化方法 在之后的 start()
     * 顶点值 转成 buffer 以供 draw 使用
     */
    public void initFilter()
    {
        Logger2.verbose(filterName, " initFilter");
        // 映射关系  单点定 (-1, -1) 位置
        for (int i = 0; i < SOURCE_BOUNDS.length; i += 2)
        {
            CropRect srcRect = new CropRect(SOURCE_BOUNDS[i], SOURCE_BOUNDS[i + 1], 375, 375);
            CropRect nPoint = normalizePoint(srcRect, 375, 375);
            textureCoords[i] = nPoint.x;
            // Y is negated because pixel y grows downward. For example, (38, 337) maps to x =
            // 38/375*2-1, about -0.797, and y = -(337/375*2-1), about -0.797, so the quad spans
            // about ±0.797.
            textureCoords[i + 1] =  -1 * nPoint.y;

            Logger2.verbose(filterName, "(" + SOURCE_BOUNDS[i] + "," + SOURCE_BOUNDS[i + 1] + ") " + textureCoords[i] + "  ," + textureCoords[i + 1]);
        }

        vertexBuffer17 = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer17.asFloatBuffer().put(textureCoords);
    }

    @Override
    public void onDestroy()
    {
        GlThreadRunner.post(new CropDrawTask(this));
    }

    /**
     * 初始化方法 先执行
     */
    @Override
    public void start()
    {
        super.start();
        initFilter();
    }

    protected ByteBuffer vertexBuffer17;

    /**
     * Maps positions to [-1, 1] and sizes to a 0 to 2 span; initFilter uses only x and y.
     */
    private CropRect normalizePoint(CropRect srcRect, int bitmapWidth, int bitmapHeight)
    {
        CropRect ret = new CropRect();
        ret.x = srcRect.x * 1.0f / bitmapWidth * 2 - 1;
        ret.y = srcRect.y * 1.0f / bitmapHeight * 2 - 1;
        ret.height = srcRect.height * 1.0f / bitmapHeight * 2;
        ret.width = srcRect.width * 1.0f / bitmapWidth * 2;
        return ret;
    }

}
