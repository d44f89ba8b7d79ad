/*
 * Handles navigation and load errors for HomeWebFragment's WebView and uses the fragment to tell
 * app-scheme links from web links.
 */
package zenlabex.vilo.im.ui.takephotos.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cartooncam.vilo.im.R;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.ToastUtil;

class HomeWebViewClient extends WebViewClient {

    final HomeWebFragment fragment;

    HomeWebViewClient(HomeWebFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        Logger2.warning("setWebViewClient", "the url is : " + url);
        if (!fragment.isAppUrl(url)) {

            view.loadUrl(url);
        }
        // Returning true means the WebView does not load the link by itself: web links are loaded
        // into the same view above, and app links are dropped.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!fragment.isAppUrl(failingUrl)) {
            ToastUtil.showShortToast(fragment.getActivity(), R.string.Network_unavailable);
        }

    }

}
