package re.vilo.framework.app;

import android.content.Context;
import android.content.pm.PackageInfo;

import re.vilo.framework.ui.BaseApplication;

/**
 * Facts about the installed app, read from its package info.
 */
public class AppInfo {
	private static AppInfo instance = null;

	public static synchronized AppInfo getInstance() {
		if (instance == null) {
			instance = new AppInfo();
		}
		return instance;
	}

	/**
	 * The version name of the installed package, or "" when it cannot be read.
	 */
	public String getVersion() {
		Context context = BaseApplication.getAppContext();
		if (context == null) {
			return "";
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName != null ? info.versionName : "";
		} catch (Exception e) {
			return "";
		}
	}
}
