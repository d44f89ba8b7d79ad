package zenlabex.vilo.im.base.crash.debug;

import android.app.Application;
import android.content.Context;

import caldaren.vilo.core.app.AppConfig;

import re.vilo.framework.log.Logger2;

public class LeakCanaryHelper {

	public static boolean enabled = false;
	private static com.b.a.b leakWatcher = null;
	
	public static void install(Application application) {
		if (AppConfig.debugEnabled && enabled
				&& !com.b.a.a.a((Context) application)) {
			leakWatcher = com.b.a.a.a(application);
		}
	}
	
	public static void watch(Object target) {
		// A no-op until install has set leakWatcher.
		if (AppConfig.debugEnabled && enabled && leakWatcher != null) {
			leakWatcher.a(target);
			Logger2.warning("LeakCanaryUtil", "watch  " + target);
		}
	}
}
