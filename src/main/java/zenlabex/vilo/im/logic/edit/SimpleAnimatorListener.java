/*
 * Supplies empty cancel and repeat callbacks, so subclasses only need to write start and end.
 */
package zenlabex.vilo.im.logic.edit;

import android.animation.Animator;

public abstract class SimpleAnimatorListener implements Animator.AnimatorListener{

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
}
