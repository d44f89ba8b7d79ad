/*
 * Fills the web page header with the page's own title only when CommonUtil.isValid rejects the
 * fragment's titleResId, so a supplied title resource is kept.
 */
package zenlabex.vilo.im.ui.setting.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import caldaren.vilo.im.util.CommonUtil;

class SettingWebChromeClient extends WebChromeClient {
    final SettingWebFragment fragment;

    SettingWebChromeClient(SettingWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(!CommonUtil.isValid(Integer.valueOf(fragment.titleResId))){
            fragment.titleView.setText(title);
        }

    }

}
