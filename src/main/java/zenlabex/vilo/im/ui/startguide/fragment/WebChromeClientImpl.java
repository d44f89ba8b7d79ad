/*
 * Fills the AdWebViewFragment header with the page's own title whenever the fragment's title
 * resource id is not valid per CommonUtil.isValid, so a valid resource id set earlier stays in
 * place.
 */
package zenlabex.vilo.im.ui.startguide.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import caldaren.vilo.im.util.CommonUtil;

class WebChromeClientImpl extends WebChromeClient {
    final AdWebViewFragment fragment;

    WebChromeClientImpl(AdWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!CommonUtil.isValid(fragment.title)) {
            fragment.topicView.setText(title);
        }
    }
}
