/*
 * Follows activities through lifecycle callbacks, which BaseApplication registers in onCreate.
 * Creation appends a weak reference, resume records the current activity, and destruction drops
 * both. Lookups skip activities that are collected or finishing.
 */
package re.vilo.framework.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the app's live activities (through the application's lifecycle callbacks) so
 * code without an activity at hand can reach the current one.
 */
public class ActivityManager2 {
	/**
	 * Weak references ordered from oldest to newest creation, so this list does not keep a
	 * destroyed activity from being collected.
	 */
	private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
	/**
	 * Replaced on every resume and not cleared on pause, so it can still point to a paused
	 * activity.
	 */
	private static WeakReference<Activity> currentActivity = null;

	private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			push(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			currentActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			remove(activity);
		}
	};

	static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
		return callbacks;
	}

	static synchronized void push(Activity activity) {
		// Removing first keeps a single entry per activity, now at the end, and also prunes
		// cleared references.
		remove(activity);
		activities.add(new WeakReference<Activity>(activity));
	}

	static synchronized void remove(Activity activity) {
		// Walks backward so removing index i does not shift the entries still to be visited.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a == null || a == activity) {
				activities.remove(i);
			}
		}
		if (currentActivity != null && currentActivity.get() == activity) {
			currentActivity = null;
		}
	}

	/**
	 * The activity resumed last; if it is gone, the newest live one.
	 */
	public static synchronized Activity getCurrentActivity() {
		// Example: if A is created, then B is created and resumed, and B is finishing, this falls
		// back to the list, skips B and returns A.
		Activity current = currentActivity != null ? currentActivity.get() : null;
		if (current != null && !current.isFinishing()) {
			return current;
		}
		return getTopActivity();
	}

	/**
	 * The newest activity still alive, or null.
	 */
	public static synchronized Activity getTopActivity() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a != null && !a.isFinishing()) {
				return a;
			}
		}
		return null;
	}

	public static Context getAppContext() {
		return BaseApplication.getAppContext();
	}
}
