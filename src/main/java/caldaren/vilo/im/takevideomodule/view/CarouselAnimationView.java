/*
 * View that plays a frame sequence through a CarouselController. setFrames and setRepeatCount cast
 * the controller inherited from BaseAnimationView. Any subclass that overrides createController
 * must therefore still return a CarouselController or a subclass, as WebPAnimationView does.
 */
package caldaren.vilo.im.takevideomodule.view;

import android.content.Context;
import android.util.AttributeSet;

import caldaren.vilo.im.takevideomodule.view.controller.CarouselController;

import re.vilo.framework.animController.BaseAnimationController;
import re.vilo.framework.animController.BaseAnimationView;

public class CarouselAnimationView extends BaseAnimationView {

    public CarouselAnimationView(Context context) {
        super(context);
    }

    public CarouselAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseAnimationController createController() {
        return new CarouselController();
    }

    public void setFrames(String[] frames) {
        ((CarouselController) controller).setFrames(frames);
    }

    /**
     * Read by createAnimators when the animator is built; -1 repeats forever.
     */
    public void setRepeatCount(int count) {
        ((CarouselController) controller).setRepeatCount(count);
    }

}
