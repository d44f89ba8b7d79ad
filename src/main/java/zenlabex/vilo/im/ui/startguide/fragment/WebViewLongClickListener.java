/*
 * Long-press listener that reads the WebView's hit-test type, takes no action for any type, and
 * returns false, leaving the long press unconsumed.
 */
package zenlabex.vilo.im.ui.startguide.fragment;

import android.view.View;

class WebViewLongClickListener implements View.OnLongClickListener {
    final AdWebViewFragment fragment;

    WebViewLongClickListener(AdWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (fragment.webView.getHitTestResult().getType()) {
        }
        return false;
    }
}
