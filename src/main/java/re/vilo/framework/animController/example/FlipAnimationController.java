/*
 * Draws a fixed rectangle and animates the view's rotation, so the view flips about the X axis,
 * then the Y axis, then back again, in a loop.
 */
package re.vilo.framework.animController.example;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.animController.BaseAnimationController;

public class FlipAnimationController extends BaseAnimationController {

	@Override
	public void draw(Canvas c, Paint paint) {
        // The rectangle spans the middle three fifths of the view: a 100 px view gives 20 to 80 on
        // each axis.
        RectF hour = new RectF(getViewWidth() / 5, getViewHeight() / 5, 4 * getViewWidth() / 5, 4 * getViewHeight() / 5);
        c.drawRect(hour, paint);
	}

	@Override
	public List<Animator> createAnimators() {



        List<Animator> animators = new ArrayList<Animator>();

        // holder
	    PropertyValuesHolder stage0 = PropertyValuesHolder.ofFloat("rotationX", 0, 180, 180, 0, 0);
	    PropertyValuesHolder stage1 = PropertyValuesHolder.ofFloat("rotationY", 0, 0, 180, 180, 0);

        // create animator
        ObjectAnimator animation0 = ObjectAnimator.ofPropertyValuesHolder(getView(), stage1, stage0);



        // set linear interpolator
        animation0.setInterpolator(new LinearInterpolator());
        animation0.setRepeatCount(ValueAnimator.INFINITE);
        animation0.setDuration(250 * 10);


        // set fps limit
        ObjectAnimator.setFrameDelay( 1000 / frameRate );

        // start animation
        animation0.start();


        // add to list
        animators.add(animation0);
        return animators;
	}

}
