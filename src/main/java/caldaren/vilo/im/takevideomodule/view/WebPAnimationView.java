/*
 * Variant of CarouselAnimationView backed by a WebPController, whose animator decodes frames
 * directly on each update after preloading the first frame. It offers only the constructors that
 * take attributes. Its setFrames casts to WebPController, relying on createController's result.
 */
package caldaren.vilo.im.takevideomodule.view;

import android.content.Context;
import android.util.AttributeSet;

import caldaren.vilo.im.takevideomodule.view.controller.WebPController;

import re.vilo.framework.animController.BaseAnimationController;

public class WebPAnimationView extends CarouselAnimationView {

    public WebPAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebPAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseAnimationController createController() {
        return new WebPController();
    }

    @Override
    public void setFrames(String[] frames) {
        ((WebPController) controller).setFrames(frames);
    }
}
