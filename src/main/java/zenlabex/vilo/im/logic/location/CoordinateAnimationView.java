/*
 * An Android view whose only logic of its own is choosing its animation controller; the three
 * constructors pass the usual inflation arguments straight to BaseAnimationView.
 */
package zenlabex.vilo.im.logic.location;

import android.content.Context;
import android.util.AttributeSet;

import re.vilo.framework.animController.BaseAnimationController;
import re.vilo.framework.animController.BaseAnimationView;

/**
 * Animation view that shows the bobbing location indicator with its pulsing rings through a
 * LocalCoordinateAnimController.
 */
public class CoordinateAnimationView extends BaseAnimationView {

    public CoordinateAnimationView(Context context) {
        super(context);
    }

    public CoordinateAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinateAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call builds a new LocalCoordinateAnimController rather than reusing an earlier one.
     */
    @Override
    public BaseAnimationController createController() {
        return new LocalCoordinateAnimController();
    }
}
