/*
 * Checks HTTPS host names by handing each host and session to the platform's default
 * HttpsURLConnection verifier and returning its verdict unchanged.
 */
package zenlabex.vilo.im.android;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AppHostnameVerifier implements HostnameVerifier {
    final ZenlabexApp app;

	AppHostnameVerifier(ZenlabexApp app) {
		this.app = app;
	}

	@Override
	public boolean verify(String string, SSLSession sslSession) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(string, sslSession);
	}
}
