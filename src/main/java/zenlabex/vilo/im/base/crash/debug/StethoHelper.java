/*
 * Initializes Stetho with its default settings on the app context, only when
 * AppConfig.enabledFlagA is set.
 */
package zenlabex.vilo.im.base.crash.debug;

import caldaren.vilo.core.app.AppConfig;

import re.vilo.framework.ui.BaseApplication;

public class StethoHelper {

	public static void install() {
		if (AppConfig.enabledFlagA) {
			com.facebook.stetho.Stetho.initializeWithDefaults(BaseApplication.getAppContext());
		}
	}
}
