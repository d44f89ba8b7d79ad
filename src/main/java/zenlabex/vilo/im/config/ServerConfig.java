/*
 * Static network settings plus two helpers. isNetworkAllowed decides network permission through a
 * three-level fallback. buildDataUrl turns relative data paths into absolute URLs.
 */
package zenlabex.vilo.im.config;

import android.text.TextUtils;

import caldaren.vilo.core.app.AppConfig;

import com.nostra13.universalimageloader.yoyo.core.download.ImageDownloader;

import zenlabex.vilo.im.logic.publish.qiniu.QiniuConfig;

import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.SettingUtils;

public class ServerConfig {
	public static String version = "1.0";
	public static int buildCode;
	public static int timeoutMs = 10000;
	public static int retryCount = 2;
	public static String charset = "UTF-8";
	public static boolean useLegacyProtocol = false;
	public static boolean enableCache = false;
	public static boolean enableLogging = false;
	public static boolean enableProxy = false;

	/**
	 * Priority is the app setting, then the publish config, then the build type; -1 defers to the
	 * next level, 1 allows, and any other value denies, so an app setting of 0 returns false
	 * whatever the later sources say.
	 */
	public static boolean isNetworkAllowed() {
		boolean allowed = true;
		// -1 means not set, so the next source decides
		int setting = SettingUtils.getNetworkSetting(BaseApplication.getAppContext());
		if (setting != -1) {
			if (setting != 1)
				allowed = false;
		} else {
			int publishSetting = QiniuConfig.getNetworkSetting();
			if (publishSetting != -1) {
				if (publishSetting != 1)
					allowed = false;
			} else {
				allowed = AppConfig.isNotStoreBuild();
			}
		}
		return allowed;
	}

	public static int getCarrierType() {
		return QiniuConfig.getCarrierType();
	}

	public static String buildDataUrl(String url) {
		// Null or empty input becomes "", not null.
		if (TextUtils.isEmpty(url)) {
			url = "";
		} else {
			// Drawable, assets, http and https URLs pass unchanged. Anything else is treated as
			// relative, so "img/a.jpg" gets the base URL chosen by debugFlagJ put in front of it.
			if (ImageDownloader.Scheme.ofUri(url) != ImageDownloader.Scheme.DRAWABLE &&
					ImageDownloader.Scheme.ofUri(url) != ImageDownloader.Scheme.ASSETS &&
					!url.startsWith("http://") && !url.startsWith("https://")) {

				if (AppConfig.debugFlagJ)
					url = "http://datatest.media.example/" + url;
				else
					url = "http://data.media.example/" + url;
			}
		}
		return url;
	}
}
