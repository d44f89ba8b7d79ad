/*
 * Keeps navigation inside the fragment's WebView: app-scheme links are swallowed and other links
 * load in place. Load errors show a network toast, except for app-scheme URLs.
 */
package zenlabex.vilo.im.ui.setting.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cartooncam.vilo.im.R;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.ToastUtil;

class SettingWebViewClient extends WebViewClient {
    final SettingWebFragment fragment;

    SettingWebViewClient(SettingWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Logger2.warning("setWebViewClient", "the url is : " + url);
        if(!fragment.isAppScheme(url)){
            view.loadUrl(url);
        }
        // Returning true tells the WebView that the app has handled the URL, so nothing else opens
        // it.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(!fragment.isAppScheme(failingUrl)){
            ToastUtil.showShortToast(fragment.getActivity(), R.string.Network_unavailable);
        }
    }
}
