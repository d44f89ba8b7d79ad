/*
 * Animation view that uses FlipAnimationController. Only the two constructors that take an
 * AttributeSet are provided, so the view can be inflated from a layout but not built from a
 * Context alone.
 */
package re.vilo.framework.animController.example;

import android.content.Context;
import android.util.AttributeSet;

import re.vilo.framework.animController.BaseAnimationController;
import re.vilo.framework.animController.BaseAnimationView;

public class SquareAnimationView extends BaseAnimationView {

    public SquareAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseAnimationController createController() {
        return new FlipAnimationController() ;
    }

}
