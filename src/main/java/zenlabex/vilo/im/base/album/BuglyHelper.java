/*
 * Sets up Bugly crash reporting and its upgrade module at most once per process, using two static
 * flags. initBugly runs initUpgrade first if it has not run yet. It then builds a UserStrategy
 * carrying the app channel and starts Bugly with an id read from manifest meta-data. The public
 * logger field gives callers a LogListener that writes into BuglyLog.
 */
package zenlabex.vilo.im.base.album;

import android.content.Context;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.util.CommonUtil;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Locale;

import re.vilo.framework.log.LogListener;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;

public class BuglyHelper {

	protected static final String TAG = BuglyHelper.class.getSimpleName();
	/**
	 * Each flag lets its setup step run at most once per process; each is set only after its step
	 * finishes, and nothing here resets it.
	 */
	private static boolean buglyInitialized;
	private static boolean upgradeInitialized;
	
	static {
		buglyInitialized = false;
		upgradeInitialized = false;
	}
	
	public static LogListener logger = new BuglyLogger();
	
	public static void initBugly(Context context) {
		
		
		// The upgrade settings are written before Bugly.init, so the Beta fields already hold
		// their values when Bugly starts.
		if (!upgradeInitialized) {
			initUpgrade();
		}
		
		if (!buglyInitialized) {
			Logger2.verbose(TAG, "initBugly");
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            
			strategy.setAppChannel(AppConfig.nullLabel);
    
			// The app id is read through CommonUtil.getMetaData with the key THIRD_QQ_BUGLY, and
			// BaseApplication.debug is passed as Bugly's debug switch.
			Bugly.init(context, CommonUtil.getMetaData("THIRD_QQ_BUGLY"), BaseApplication.debug, strategy);
            // 29 * 1024 = 29696 is the size handed to BuglyLog's cache.
            BuglyLog.setCache(29 * 1024);
			
            buglyInitialized = true;
		}
	}
	
	/**
	 * Configures Bugly's upgrade module.
	 */
	private static void initUpgrade() {
		if (!upgradeInitialized) {
			Logger2.verbose(TAG, "initUpgrade");

			// upgrades are only handled automatically for the Chinese locale
			Beta.autoInit = AppConfig.getLocaleCode().equals(Locale.CHINESE.getLanguage());

			// Uses the same Chinese-locale test as autoInit, so any other locale gets neither
			// automatic setup nor automatic checks.
			Beta.autoCheckUpgrade = AppConfig.getLocaleCode().equals(Locale.CHINESE.getLanguage());

			/**
			 * Delay time (ms) for the upgrade check.
			 */
			Beta.initDelay = 1 * 1000;

			/**
			 * Path where the downloaded apk is stored.
			 */
			Beta.storageDir = new File(AppDirectory.getTempPath());

			Beta.smallIconId = R.drawable.ic_launcher;
			
			Beta.largeIconId = R.drawable.ic_launcher;

			/**
			 * Show the notification bar while downloading.
			 */
			Beta.enableNotification = true;

			/**
			 * Download automatically on WIFI.
			 */
			Beta.autoDownloadOnWifi = true;

			/**
			 * Hotfix is disabled.
			 */
			Beta.enableHotfix = false;
			
			upgradeInitialized = true;
		}
	}
}
