/*
 * Wraps LeakCanary behind two switches: AppConfig.enabledFlagA and the public enabled flag, which
 * starts false. install keeps the RefWatcher returned by LeakCanary.install, and skips this inside
 * the separate analyzer process. watch passes objects to that watcher and logs them, and it does
 * nothing until install has stored a watcher.
 */
package zenlabex.vilo.im.base.crash.debug;

import android.app.Application;
import android.content.Context;

import caldaren.vilo.core.app.AppConfig;

import re.vilo.framework.log.Logger2;

public class LeakCanaryHelper {

	public static boolean enabled = false;
	private static com.squareup.leakcanary.RefWatcher leakWatcher = null;
	
	public static void install(Application application) {
		if (AppConfig.enabledFlagA && enabled
				&& !com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess((Context) application)) {
			leakWatcher = com.squareup.leakcanary.LeakCanary.install(application);
		}
	}
	
	public static void watch(Object target) {
		if (AppConfig.enabledFlagA && enabled && leakWatcher != null) {
			leakWatcher.watch(target);
			Logger2.warning("LeakCanaryUtil", "watch  " + target);
		}
	}
}
