package re.vilo.framework.ui;

import android.app.Application;
import android.content.Context;

import re.vilo.framework.log.Logger2;

/**
 * Application base of the framework: holds the process-wide application instance, the debug
 * flags, and the services the app hands out to modules (real URLs, error reports, the shared GL
 * view). It also keeps ActivityManager2 informed of the activities' lifecycle.
 */
public class BaseApplication extends Application {
	private static BaseApplication instance = null;

	/**
	 * Debug switches read by the framework (TimeLog, SafeFragment), by modules and by the crash
	 * reporter. The app sets them in its onCreate.
	 */
	public static boolean debugMode = false;
	public static boolean isDebug = false;
	public static boolean debug = false;

	public BaseApplication() {
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(ActivityManager2.getLifecycleCallbacks());
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	/**
	 * The install type the app decided at start (0 normal start, 1 new install, 2 update).
	 */
	public static int getInstallType() {
		return instance != null ? instance.getInstallTypeCode() : 0;
	}

	public int getInstallTypeCode() {
		return 0;
	}

	/**
	 * Full URL of a server-relative (CDN) path, as the app resolves it.
	 */
	public String getRealUrl(String cdnPath) {
		return resolveValue(cdnPath);
	}

	public String resolveValue(String key) {
		return key;
	}

	/**
	 * Hands a caught exception to the app's crash reporter; without one it is only logged.
	 */
	public void reportException(Throwable e) {
		Logger2.logException("BaseApplication", e);
	}

	/**
	 * The shared GL texture view the camera and the editors draw into.
	 */
	public Object getGlTextureView() {
		return getServiceProvider();
	}

	public Object getServiceProvider() {
		return null;
	}

	/**
	 * Lets the app watch a component (fragment, activity) it wants followed, e.g. for leaks.
	 */
	public void registerComponent(Object componentInstance) {
	}
}
