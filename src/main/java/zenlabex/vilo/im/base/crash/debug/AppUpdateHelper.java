/*
 * Calls com.a.a.a.a.a with the app context and a new AppUpdateCallback, then b() on the result,
 * only when AppConfig.enabledFlagA and the public enabled switch are both true.
 */
package zenlabex.vilo.im.base.crash.debug;

import caldaren.vilo.core.app.AppConfig;

import re.vilo.framework.ui.BaseApplication;

public class AppUpdateHelper {

	public static boolean enabled = true;
	
	public static void startUpdateCheck() {
		if (AppConfig.enabledFlagA && enabled) {
			com.a.a.a.a.a(BaseApplication.getAppContext(), new AppUpdateCallback()).b();
		}
	}
}
