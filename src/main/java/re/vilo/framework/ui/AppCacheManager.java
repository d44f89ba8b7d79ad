package re.vilo.framework.ui;

import android.content.Context;

import java.io.File;

/**
 * The app's cache data (the application cache directory).
 */
public class AppCacheManager {

	/**
	 * Deletes everything in the application's cache directory, keeping the directory.
	 */
	public static void clear() {
		Context context = BaseApplication.getAppContext();
		if (context == null) {
			return;
		}
		File dir = context.getCacheDir();
		if (dir != null) {
			deleteChildren(dir);
		}
	}

	private static void deleteChildren(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteChildren(f);
			}
			f.delete();
		}
	}
}
