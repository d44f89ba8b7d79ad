/*
 * Starts a native HTTP caching proxy through KernelJni when the class loads, because the singleton
 * is built eagerly, and routes URL lists through it. The constructor sizes the cache from free
 * storage and hands the size to startProxy, which starts the proxy before preparing the cache
 * directory. getProxyUrl then asks the proxy for a URL to use.
 */
package zenlabex.vilo.im.base.cache;

import caldaren.vilo.core.app.AppDirectory;

import com.vallaria.yoyosang.common.jni.KernelJni;

import re.vilo.framework.utils.StorageUtils;
import re.vilo.framework.utils.UrlUtil;

public class ProxyCacheManager {
	
	private final int maxCacheSize = 100 * 1024 * 1024; // 100M
	private final String cacheDir;
	private String[] proxyUrls = null;
	private static ProxyCacheManager instance = new ProxyCacheManager();
	
	private ProxyCacheManager() {
		cacheDir = AppDirectory.getHttpCachePath();
		long space = StorageUtils.getAvailableBytes();
		long currSize = 0;
		// Under 100 MB free, a third of the free space is used, so 60 MB free gives 20 MB.
		// Otherwise the size is 1% of free space with a floor of 100 MB: 5 GB free gives 100 MB,
		// and 50 GB free gives about 512 MB.
		if (space < maxCacheSize) {
			currSize = space / 3;
		} else {
			currSize = Math.max((long) (space * 0.01f), maxCacheSize);
		}
		startProxy(cacheDir, (int) currSize);
	}

	public static ProxyCacheManager getInstance() {
		return instance;
	}

	public void startProxy(String cacheDir, int currSize) {
		KernelJni.getInstance().proxyStart(0);
		KernelJni.getInstance().proxyPrepareCache(cacheDir, currSize);
	}

	/**
	 * urls must hold at least one entry, and only the first is tested. A non-HTTP first entry is
	 * returned as it is, with no proxy call; position and size are passed to the native side
	 * unchanged.
	 */
	public String getProxyUrl(String[] urls, int position, int size) {
		String purl = urls[0];
		if (UrlUtil.isHttpUrl(urls[0])) {
			String url = new String(KernelJni.getInstance().proxyLoadUrlList(urls, position, size));
			purl = url;
		}
		return purl;
	}
}
