/*
 * Keeps link navigation inside AdWebViewFragment's WebView: every URL load is intercepted and
 * returns true, non-app-scheme URLs are loaded into the same view, and app-scheme URLs are not
 * loaded at all. Load errors show the Network_unavailable toast except for app-scheme URLs.
 */
package zenlabex.vilo.im.ui.startguide.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cartooncam.vilo.im.R;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.ToastUtil;

class WebViewClientImpl extends WebViewClient{
	final AdWebViewFragment fragment;

	WebViewClientImpl(AdWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger2.warning("setWebViewClient", "the url is : "+ url);
		if(!fragment.isAppScheme(url)){
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
		if(!fragment.isAppScheme(failingUrl)){
			ToastUtil.showShortToast(fragment.getActivity(), R.string.Network_unavailable);
		}
	}

}
