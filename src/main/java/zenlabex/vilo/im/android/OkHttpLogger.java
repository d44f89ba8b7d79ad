/*
 * Sends each OkHttp logging-interceptor line to Logger2 at warning level under the tag
 * OkHttpProvider_Log.
 */
package zenlabex.vilo.im.android;

import okhttp3.logging.HttpLoggingInterceptor;

import re.vilo.framework.log.Logger2;

class OkHttpLogger implements HttpLoggingInterceptor.Logger {
    final ZenlabexApp app;

	OkHttpLogger(ZenlabexApp app) {
		this.app = app;
	}

	@Override
	public void log(String msg) {
		Logger2.warning("OkHttpProvider_Log", msg);
	}
}
