/*
 * Navigation controller for MainActivity's main container. The constructor installs default enter
 * and pop-exit animations and a transition style, and both showInMainContainer overloads push into
 * R.id.ui_main_container.
 */
package zenlabex.vilo.im.android;

import android.support.v4.app.FragmentActivity;

import cartooncam.vilo.im.R;

import re.vilo.framework.ui.AnimationConfig;
import re.vilo.framework.ui.NavigationController;
import re.vilo.framework.ui.NavigationFragment;

/**
 * 主Fragment展示
 */
public class MainFragmentNavigator extends NavigationController {

	public MainFragmentNavigator(FragmentActivity act) {
		super(act);

		AnimationConfig animConfig = new AnimationConfig();
		animConfig.enterAnim = R.anim.showpop_come_in;
		animConfig.popExitAnim = R.anim.showpop_come_back;
		setDefaultAnimConfig(animConfig);
		setTransitionStyle(R.layout.layout_pop_left_d);
	}

	public synchronized void showInMainContainer(
			NavigationFragment fragment, boolean needStack, boolean needAfterCallback) {
		// This overload passes no AnimationConfig. Both overloads are synchronized on this
		// navigator, so two pushes never run at the same time.
		showFragment(R.id.ui_main_container, fragment, needStack,
				needAfterCallback);
	}

	public synchronized void showInMainContainer(
			NavigationFragment fragment, boolean needStack, 
			AnimationConfig animConfig, boolean needCallback) {
		// Passes the caller's animation and a final true through to showFragment.
		showFragment(R.id.ui_main_container, fragment, needStack, animConfig,
				needCallback, true);
	}
	

}
