package re.vilo.framework.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Follows a page's enter animation: the page's view is drawn from a hardware layer while it
 * moves, and goes back to normal drawing when the animation ends.
 */
class NavigationAnimationListener implements Animation.AnimationListener {
	final NavigationFragment fragment;

	NavigationAnimationListener(NavigationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		View view = fragment.getView();
		if (view != null) {
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View view = fragment.getView();
		if (view != null) {
			view.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
