/*
 * Bounces the whole view instead of drawing anything: a looping 1200 ms animator runs from 0 to 1
 * and back, and BounceUpdateListener turns each value into an upward translation of up to
 * bounceHeight pixels.
 */
package re.vilo.framework.animController.example;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.animController.BaseAnimationController;

public class BounceAnimationController extends BaseAnimationController {


    // animation
    long bounceHeight   = 20 ;
    private long animationDuration = 1200 ;


    /**
     * Nothing is drawn here; the movement comes only from the view's translation.
     */
    @Override
	public void draw(Canvas c, Paint paint ) {}

	@Override
	public List<Animator> createAnimators() {

        List<Animator> animators = new ArrayList<Animator>();
		
		// The target is getView(), so setView must already have been called.
		ObjectAnimator bouncingAnimation = ObjectAnimator.ofFloat( getView() , tag, 0f, 1f, 0f)
                .setDuration( animationDuration );
		bouncingAnimation.setRepeatCount(ValueAnimator.INFINITE);
		bouncingAnimation.addUpdateListener(new BounceUpdateListener(this));
		bouncingAnimation.start();

        animators.add(bouncingAnimation);

        return animators ;
	}

}
