/*
 * GLTextureView subclass adding only the attribute-taking constructors; render thread, surface
 * relay and reattach handling are all inherited unchanged.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.content.Context;
import android.util.AttributeSet;

public class YUVTextureView extends GLTextureView {


    public YUVTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YUVTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
