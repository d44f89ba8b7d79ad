/*
 * GLTextureView whose render thread is kept alive across window detach and whose render area is
 * set to a screen-sized square on construction.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;

import re.vilo.framework.utils.DensityUtils;

public class YoYoGLTextureView extends GLTextureView{

    protected final String tag = YoYoGLTextureView.class.getSimpleName();

    public YoYoGLTextureView(Context context) {
        super(context);
        initView();
    }

    public YoYoGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YoYoGLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        // Set before any detach can happen, so onDetachedFromWindow never stops the render thread
        // for this view.
        setDetachDisabled(true);

        int size = DensityUtils.getScreenSize();

        GPUImageController.setRenderArea(this, new Rect(0,0, size,size));
    }

    public void destroyController()
    {
        // Acts on the static GPUImageController rather than on this view instance.
        GPUImageController.destroy();
    }

}
