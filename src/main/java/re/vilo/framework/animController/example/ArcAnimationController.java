/*
 * Draws a filled circle and a stroked arc around the view center, reading scale, alpha and
 * sweepAngle. createAnimators must run before draw, because it creates the paint used for the
 * circle. It also attaches ArcScaleListener and ArcSweepListener to two looping animators, starts
 * both, and returns them to the base class.
 */
package re.vilo.framework.animController.example;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.animController.BaseAnimationController;

public class ArcAnimationController extends BaseAnimationController {

    float scale = 1.0f ;
    float sweepAngle ;
    int   alpha     = 0xFF ;
    Paint paint ;

	@Override
	public void draw(Canvas c, Paint paint) {
		final float centerX = (getViewWidth() / 2);
		final float centerY = (getViewHeight() / 2);

        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(0xFF00F2D9);
        this.paint.setAntiAlias(true);
        // Alpha falls as scale grows: at scale 1.0 it is 255, and at 1.5 it is 127.
        this.paint.setAlpha((int) (alpha * (2.0f - scale)));

		// A width of 100 gives a centerX of 50 and a radius of 26 at scale 1.0, or 14 at scale
		// 1.5.
		float radius = centerX - (12 * 2 * scale);
		c.drawCircle(centerX, centerY, radius , this.paint);
		
		float padding = 12 ;
		
		paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFF00F2D9);
        
        // The arc's box is given relative to the translated center and inset 12 px from each edge;
        // the arc starts at -90 degrees, the top.
        c.translate(centerX, centerY);
		c.drawArc(new RectF( padding - centerX, padding - centerY, centerX - padding, centerY - padding), -90, sweepAngle, false, paint);

	}

	@Override
	public List<Animator> createAnimators() {
		
		this.paint = new Paint();

        List<Animator> animators = new ArrayList<Animator>();


        ValueAnimator loadingAnimation = ValueAnimator.ofFloat(1.0f, 1.5f);
        loadingAnimation.setDuration(750);
        loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimation.addUpdateListener(new ArcScaleListener(this));

        // Five evenly spaced values over 2500 ms, so the value moves by 180 every 625 ms.
        ValueAnimator moving = ValueAnimator.ofFloat(-180, 0, 180, 360, 540);
        moving .setDuration(2500);
        moving .setRepeatCount(ValueAnimator.INFINITE);
        moving .addUpdateListener(new ArcSweepListener ( this ));

        moving.start();
        loadingAnimation.start();


        // create animator set
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play ( loadingAnimation ).after( moving ) ;


        animators.add( moving ) ;
        animators.add( loadingAnimation ) ;
        return animators ;
	}

}
