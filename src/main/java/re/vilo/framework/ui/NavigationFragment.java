/*
 * A page run by NavigationController. showFragment gives it the controller, a resume callback and
 * the animation config, and onResume fires that callback so the controller accepts the next show.
 * Back keys arrive through onKey, pass to handleBackKey and, for KEYCODE_BACK, to goBack. When the
 * slide-back panel closes, the page asks its controller to finish it.
 */
package re.vilo.framework.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.reflect.Field;

import re.vilo.framework.log.Logger2;

public class NavigationFragment extends HSlidingBackFragment
		implements
			BackKeyListener {
	private NavigationController navController;
	protected NavigationHandler handler;
	protected ResumeCallback resumeCallback;
	private AnimationConfig animConfig = null;
	private boolean argsApplied;

	public NavigationFragment() {
		// Handler() binds to the Looper of the constructing thread, so pages must be created on a
		// thread that has one, such as the main thread.
		handler = new NavigationHandler(this);
	}

	public void setAnimConfig(AnimationConfig animConfig) {
		this.animConfig = animConfig;
	}

	public AnimationConfig getAnimConfig() {
		return animConfig;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clears the support library's private child FragmentManager after detach, so a later
		// getChildFragmentManager call builds a fresh one. Any failure, such as the field being
		// absent, is only printed.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注意,本方法是运行在UI线程,不要处理耗时过长的任务
	 */
	protected void onHandleMessage(Message msg) {

	}

	public boolean handleBackKey(int keyCode) {
		// Returning true tells the controller the key was handled; any other key is left
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean onKey(int keyCode) {
		// Routed through dispatchKeyDown so that an exception in handleBackKey is logged and
		// counts as not handled.
		return dispatchKeyDown(keyCode);
	}

	@Override
	public void onPanelClosed(View panel) {
		super.onPanelClosed(panel);
		// navController is null once the controller has removed this page, so a panel closing
		// after that does nothing.
		if (navController != null) {
			navController.finishFragment(this);
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim = null;

		try {
			// Only enter transitions with a non-zero nextAnim get a loaded animation and a
			// NavigationAnimationListener. For exits, null is returned and the choice is left to
			// the fragment manager.
			if (enter) {
				if (nextAnim == 0) {
					Logger2.debug("onCreateAnimation", "nextAnim == 0, return.");
				} else {
					anim = AnimationUtils.loadAnimation(getActivity(),
							nextAnim);
					anim.setAnimationListener(new NavigationAnimationListener(
							this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return anim;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resumeCallback != null) {
			resumeCallback.onResumed();
		}
	}

	public void setResumeCallback(ResumeCallback callback) {
		this.resumeCallback = callback;
	}

	public final void setNavController(NavigationController controller) {
		navController = controller;
	}

	public final NavigationController getNavController() {
		return navController;
	}

	public final void setNavigationController(NavigationController controller) {
		setNavController(controller);
	}

	/**
	 * Only pages pushed with an animation (stacked pages) can be slid away; root pages cannot.
	 */
	@Override
	protected boolean isSlideBackEnabled() {
		return animConfig != null;
	}

	private StorageNetworkMonitor slideListener;

	public final void setSlideListener(
			StorageNetworkMonitor slideListener) {
		this.slideListener = slideListener;
	}

	public final void setFragmentContext(StorageNetworkMonitor fragmentContext) {
		setSlideListener(fragmentContext);
	}

	public final boolean dispatchKeyDown(int keyCode) {
		boolean ret = false;

		try {
			ret = handleBackKey(keyCode);
		} catch (Exception e) {
			Logger2.logException("onKeyDown", e);
		}

		return ret;
	}
	
	/**
	 * 合并到已有的参数中，只有第一次调用会传给父类
	 */
	@Override
	public void setArguments(Bundle args) {
		// The first call copies args into a new Bundle and hands it to the superclass. Later calls
		// merge into that same stored Bundle in place, with newer keys overwriting older ones.
		Bundle arguments = getArguments();
		if(arguments==null){
			arguments = new Bundle(args);
		}else{
			arguments.putAll(args);
		}
		
		if(!argsApplied){
			argsApplied = true;
			super.setArguments(arguments);
		}
		
	}	
}
