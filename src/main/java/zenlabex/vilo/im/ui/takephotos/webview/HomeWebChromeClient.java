/*
 * Puts the title of the loaded page into the fragment's header text.
 */
package zenlabex.vilo.im.ui.takephotos.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import caldaren.vilo.im.util.CommonUtil;

class HomeWebChromeClient extends WebChromeClient {

    final HomeWebFragment fragment;

    HomeWebChromeClient(HomeWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // The page title fills the header only when isValid fails for the fragment's title id, the
        // case in which initViews set no text.
        if (!CommonUtil.isValid(Integer.valueOf(fragment.title))) {
            fragment.topicView.setText(title);
        }
    }

}
