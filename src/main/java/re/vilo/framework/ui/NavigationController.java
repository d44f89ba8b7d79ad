/*
 * Keeps an ordered stack of fragments shown in one activity's support FragmentManager and routes
 * back keys to them. showFragment adds a page, pushes it, and disables and pauses the page beneath
 * it. finishFragment and finishFragments remove pages, then re-enable and resume whichever page
 * ends on top. Two guards share state: canOpenPanel stays false from a show until the new page
 * resumes, and refuses further shows meanwhile. lastActionTime, stamped only by finishFragment,
 * rejects actions less than minIntervalMs apart. Key codes go only to the most recently added
 * BackKeyListener.
 */
package re.vilo.framework.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import re.vilo.framework.log.Logger2;

/**
 * 简单的Fragment管理
 */
public class NavigationController {
	/**
	 * Index 0 is the bottom page and the last entry is the top, as read by getTopFragment.
	 */
	private List<Fragment> fragmentStack = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	private FragmentActivity activity;
	/**
	 * Window in milliseconds within which a repeat finish, or an animated show, is ignored.
	 */
	private int minIntervalMs = 100;
	private AnimationConfig defaultAnimConfig = null;
	/**
	 * Created on the first addKeyListener call; the last element is the newest listener and the
	 * only one dispatchKeyEvent asks.
	 */
	private LinkedList<BackKeyListener> keyListeners;
	private int transitionStyle = FragmentTransaction.TRANSIT_UNSET;

	/**
	 * False from a showFragment call until the shown page resumes; while it is false every
	 * showFragment call is refused.
	 */
	boolean canOpenPanel = true;
	private long lastActionTime = 0;

	public NavigationController(FragmentActivity activity) {
		fragmentManager = activity.getSupportFragmentManager();
		this.activity = activity;
	}

	public FragmentActivity getActivity() {
		return activity;
	}

	/**
	 * 设置默认动画样式
	 */
	public void setDefaultAnimConfig(AnimationConfig cfg) {
		defaultAnimConfig = cfg;
	}

	/**
	 * 设置动画转场效果
	 */
	public void setTransitionStyle(int transition) {
		transitionStyle = transition;
	}

	/**
	 * 显示Fragment
	 * 
	 * @param containerId
	 *            容器ID
	 * @param fragment
	 *            Fragment引用
	 * @param hasAnim
	 *            是否带动画
	 * @param ignoreHistory
	 *            是否忽略Back栈
	 */
	public synchronized void showFragment(int containerId, NavigationFragment fragment, boolean hasAnim,
			boolean ignoreHistory, boolean ignoreErrorOperate) {
		// Uses defaultAnimConfig; while that is null the page is added without custom animations.
		showFragment(containerId, fragment, hasAnim, defaultAnimConfig, ignoreHistory, ignoreErrorOperate);
	}

	/**
	 * 显示Fragment
	 * 
	 * @param containerId
	 *            容器ID
	 * @param fragment
	 *            Fragment
	 * @param hasAnim
	 *            是否带动画
	 * @param ignoreHistory
	 *            是否忽略Back栈
	 */
	public synchronized void showFragment(int containerId, NavigationFragment fragment, boolean hasAnim,
			boolean ignoreHistory) {
		// ignoreErrorOperate defaults to true here.
		showFragment(containerId, fragment, hasAnim, ignoreHistory, true);
	}

	/**
	 * 显示Fragment
	 * 
	 * @param containerId
	 *            容器ID
	 * @param fragment
	 *            Fragment
	 * @param hasAnim
	 *            是否带动画
	 * @param config
	 *            动画参数（4个参数）
	 * @param ignoreHistory
	 *            是否忽略回退栈
	 */
	public synchronized void showFragment(int containerId, NavigationFragment fragment, boolean hasAnim,
			AnimationConfig config, boolean ignoreHistory, boolean ignoreErrorOperate) {
		if (fragmentManager == null || fragment == null) {
			return;
		}

		Logger2.verbose("NavigationController", " showSubFragment, newfragment: " + fragment.getClass().getSimpleName()
				+ describeStack() + "   ---");

		// Example: last finish at t=1000 and an animated show at t=1050 gives diff 50, so the show
		// is refused; at t=1100 diff is 100, not below minIntervalMs, so it passes. A zero or
		// negative diff, and any show without animation, skips the timing test.
		long curTm = System.currentTimeMillis();
		long diff = curTm - lastActionTime;
		if (!canOpenPanel || (hasAnim && diff > 0 && diff < minIntervalMs)) {
			Logger2.error(
					"NavigationController",
					"showSubFragment error , 100ms , name:" + fragment.getClass().getName()
							+ "  hasAnim:" + hasAnim + " diff: " + diff + "  !mCanOpenPanel : " + !canOpenPanel);
			return;
		}
		// Cleared before the transaction. Only the resume callback below, or finishFragment on the
		// top page, sets it back, so a page that never resumes blocks all later shows.
		canOpenPanel = false;

		fragment.setResumeCallback(new ResumeCallback() {
			@Override
			public void onResumed() {
				canOpenPanel = true;
			}
		});
		fragment.setIgnoreHistory(ignoreHistory);
		// Only positive styles are copied, so TRANSIT_UNSET (-1) and TRANSIT_NONE (0) leave the
		// page's own style unchanged.
		if (transitionStyle > 0) {
			fragment.setTransitionStyle(transitionStyle);
		}
		// Registering the page as the newest key listener makes back presses go to it alone.
		addKeyListener(fragment);
		fragment.setNavController(this);

		FragmentTransaction trans = fragmentManager.beginTransaction();
		// Animations need both hasAnim and a config. Storing the config on the page also lets it
		// slide back, and gives finishFragment(fragment) its pop animations.
		if (hasAnim && config != null) {
			trans.setCustomAnimations(config.enterAnim, config.exitAnim, config.popEnterAnim,
					config.popExitAnim);
			fragment.setAnimConfig(config);
		}
		trans.add(containerId, fragment);

		// commitAllowingStateLoss does not throw after the activity has saved its state. The add
		// runs later, so the page's view may not exist yet when the code below runs.
		trans.commitAllowingStateLoss();
		// Pushed after the commit, so the previous top is at size - 2.
		fragmentStack.add(fragment);

		try {
			if (fragmentStack.size() > 1) {
				// The page beneath is disabled, and its onPause and each child fragment's onPause
				// are called directly rather than through the fragment manager. Failures are only
				// printed, since the new page is already committed.
				Fragment topBeforeFragment = fragmentStack.get(fragmentStack.size() - 2);
				View topFragmentView = topBeforeFragment.getView();
				if (topFragmentView != null)
					topFragmentView.setEnabled(false);
				topBeforeFragment.onPause();

				FragmentManager tFragmentManager = topBeforeFragment.getChildFragmentManager();
				List<Fragment> subFragment = tFragmentManager.getFragments();
				if (subFragment != null && subFragment.size() > 0) {
					for (Fragment item : subFragment) {
						if (item != null) {
							try {
								item.onPause();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes with the pop animations of the config the page was shown with, or with none.
	 */
	public void finishFragment(NavigationFragment fragment) {
		if (fragment.getAnimConfig() == null) {
			finishFragment(fragment, null);
		} else {
			finishFragment(fragment, fragment.getAnimConfig());
		}
	}

	/**
	 * 从Back栈删Fragment
	 */
	public void finishFragment(NavigationFragment fragment, AnimationConfig config) {
		// A page not in the stack is ignored, so finishing the same page a second time does
		// nothing.
		if (fragmentManager == null || fragmentStack == null || fragment == null || !fragmentStack.contains(fragment)) {
			return;
		}

		long curTm = System.currentTimeMillis();
		// Example: for two back presses 40 ms apart, only the first finishes a page; the second is
		// dropped, not queued.
		if (curTm - lastActionTime > 0 && curTm - lastActionTime < minIntervalMs) {
			Logger2.error("NavigationController", "finishFragment error , 100ms name:" + fragment.getClass().getName());
			return;
		}
		lastActionTime = curTm;

		// The top is the newest shown page; if its resume callback has not run yet, reopen here.
		if (fragment == getTopFragment()) {
			canOpenPanel = true;
		}
		// Removed before the new top is read below.
		fragmentStack.remove(fragment);

		FragmentTransaction trans = fragmentManager.beginTransaction();
		if (config != null) {
			// In this remove transaction popExitAnim is the exit animation of the leaving page;
			// popEnterAnim fills the enter slot.
			trans.setCustomAnimations(config.popEnterAnim, config.popExitAnim);
		}
		trans.remove(fragment);
		trans.commitAllowingStateLoss();
		// After the key listener, controller and resume callback are unhooked, a late onResume,
		// back press or panel close on the removed page no longer reaches this controller.
		removeKeyListener(fragment);
		fragment.setNavController(null);
		fragment.setResumeCallback(null);

		try {
			if (fragmentStack.size() > 0) {
				// The new top is re-enabled and resumed along with its children, skipping the
				// removed page if it is one of them. If its view is null nothing is resumed and
				// only an error is logged.
				Fragment topFragment = fragmentStack.get(fragmentStack.size() - 1);
				View topFragmentView = topFragment.getView();
				if (topFragmentView != null) {
					topFragmentView.setEnabled(true);
					topFragment.onResume();

					FragmentManager tFragmentManager = topFragment.getChildFragmentManager();
					List<Fragment> subFragment = tFragmentManager.getFragments();
					if (subFragment != null && subFragment.size() > 0) {
						for (Fragment item : subFragment) {
							if (item != null && !item.equals(fragment)) {
								try {
									item.onResume();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else {
					Logger2.error("NavigationController", "topFragment.getView() is null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes several pages at once, with no timing check, no animations and no lastActionTime
	 * stamp. Each element must be a NavigationFragment, or the cast throws ClassCastException.
	 */
	public void finishFragments(List<Fragment> fragments) {
		if (fragmentManager == null || fragmentStack == null || fragmentStack.size() == 0 || fragments == null
				|| fragments.size() == 0) {
			return;
		}

		// Comparing the tops before and after means the remaining top is resumed only when it
		// changed; removing a middle page leaves the top untouched.
		Fragment beforeTopFragment = getTopFragment();

		for (int i = 0; i < fragments.size(); i++) {
			NavigationFragment item = (NavigationFragment) fragments.get(i);

			// Entries not in the stack, including duplicates already removed earlier in the loop,
			// are skipped.
			if (!fragmentStack.contains(item))
				continue;

			Logger2.verbose("NavigationController", "finishFragments: " + item.getClass().getName());

			fragmentStack.remove(item);

			FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.remove(item);
			trans.commitAllowingStateLoss();
			removeKeyListener(item);
			item.setNavController(null);
			item.setResumeCallback(null);
		}

		Fragment afterTopFragment = getTopFragment();
		if (afterTopFragment != beforeTopFragment && afterTopFragment != null)
			try {
				View topFragmentView = afterTopFragment.getView();
				if (topFragmentView != null) {
					topFragmentView.setEnabled(true);
				}

				afterTopFragment.onResume();
				FragmentManager tFragmentManager = afterTopFragment.getChildFragmentManager();
				List<Fragment> subFragment = tFragmentManager.getFragments();
				if (subFragment != null && subFragment.size() > 0) {
					for (Fragment item : subFragment) {
						// Children that are being removed in this same call are not resumed.
						if (item != null && !fragments.contains(item)) {
							try {
								item.onResume();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	/**
	 * 获取栈顶Fragment
	 */
	public Fragment getTopFragment() {
		if (fragmentStack != null && fragmentStack.size() > 0) {
			return fragmentStack.get(fragmentStack.size() - 1);
		} else {
			return null;
		}
	}

	public Fragment getCurrentFragment() {
		return getTopFragment();
	}

	/**
	 * The cast holds for every entry, because showFragment, which takes only NavigationFragment,
	 * is the sole place pages are pushed.
	 */
	public NavigationFragment getTopNavigationFragment() {
		Fragment topFragment = getTopFragment();
		if (topFragment == null) {
			return null;
		} else {
			return (NavigationFragment) topFragment;
		}
	}

	public int getFragmentCount() {
		return fragmentStack == null ? 0 : fragmentStack.size();
	}

	/**
	 * Out-of-range indexes return null rather than throwing.
	 */
	public Fragment getFragment(int index) {
		if (fragmentStack == null) {
			return null;
		}
		if (index < 0 || index >= fragmentStack.size()) {
			return null;
		}

		Fragment fragmentObj = fragmentStack.get(index);
		return fragmentObj;
	}

	/**
	 * Lists the pages bottom first, one "Layer i: class" line each, for log messages.
	 */
	public String describeStack() {
		String description = " ";
		if (fragmentStack == null) {
			return description;
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < fragmentStack.size(); i++) {
				sb.append("\nLayer " + i + ": ");
				sb.append(fragmentStack.get(i).getClass().getName());
				sb.append("     ");
			}
			description = sb.toString();
		}

		return description;
	}

	/**
	 * 按类名（忽略大小写）从栈中移除Fragment
	 */
	public void removeFragmentsByName(String keyword) {
		// Walks from top to bottom and collects every page whose simple class name equals keyword,
		// ignoring case. For example, "loginfragment" matches LoginFragment but not
		// LoginFragment2. A null keyword matches nothing.
		int count = getFragmentCount();
		List<Fragment> removelist = new ArrayList<Fragment>();
		for (int i = count - 1; i >= 0; i--) {
			Fragment f = getFragment(i);
			if (f != null) {
				String classname = f.getClass().getSimpleName();
				if (classname.equalsIgnoreCase(keyword)) {
					Logger2.verbose("NavigationController", "removeFragmentFromStack classname: " + classname + i);
					removelist.add(f);
				}
			}
		}

		// Removal goes through finishFragments, so there is no animation, and the top is resumed
		// only if it was one of the pages removed.
		finishFragments(removelist);

	}

	// Other names the pages use for removeFragmentsByName. navigateTo(name) is called once the
	// app has moved on from the named page (e.g. the opening page), to drop it.

	public void removeFragment(String keyword) {
		// Each alias removes only the pages that match keyword; pages stacked above a match stay.
		removeFragmentsByName(keyword);
	}

	public void closeFragment(String keyword) {
		removeFragmentsByName(keyword);
	}

	public void popBackTo(String keyword) {
		removeFragmentsByName(keyword);
	}

	public void navigateTo(String keyword) {
		removeFragmentsByName(keyword);
	}

	/**
	 * Duplicates are kept, and removeKeyListener drops only the first occurrence.
	 */
	public void addKeyListener(BackKeyListener listener) {
		if (keyListeners == null) {
			keyListeners = new LinkedList<BackKeyListener>();
		}
		keyListeners.add(listener);
	}

	public void removeKeyListener(BackKeyListener listener) {
		if (keyListeners != null) {
			keyListeners.remove(listener);
		}
	}

	public boolean onKey(int keyCode) {
		return dispatchKeyEvent(keyCode);
	}

	/**
	 * Only the newest listener is asked. If it returns false, no older listener is tried; with no
	 * listeners the result is false.
	 */
	public boolean dispatchKeyEvent(int keyCode) {
		if (keyListeners != null && keyListeners.size() > 0) {
			return keyListeners.getLast().onKey(keyCode);
		}
		return false;
	}
}
