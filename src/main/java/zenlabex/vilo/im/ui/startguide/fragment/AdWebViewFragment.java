/*
 * Shows a web page in a WebView inside a navigation fragment, taking the URL, topic and header
 * title resource from its arguments. The helper classes in this package each hold the fragment and
 * read its package-private url, title, topicView and webView fields, or call isAppScheme and
 * goBack. The hardware back key and the header back button follow the same rule: they show the
 * main screen first when url is the current splash page's H5 URL, then go back.
 */
package zenlabex.vilo.im.ui.startguide.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.startguide.SplashPageInfo;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.ToastUtil;

public class AdWebViewFragment extends NavigationFragment {

    private static final String tag = AdWebViewFragment.class.getSimpleName();
    private String topic;
    /**
     * String resource id for the header, used with setText(int) when CommonUtil.isValid accepts
     * it; otherwise WebChromeClientImpl shows the page's own title.
     */
    int title;
    String url;
    WebView webView;
    TextView topicView;

    public static AdWebViewFragment newInstance() {
        return new AdWebViewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = View.inflate(getActivity(), R.layout.fragment_discover_web_fragment, null);
        // getArguments() must be non-null, and a missing extra_url leaves url null, so the
        // contains call below throws.
        this.url = getArguments().getString("extra_url");
        this.topic = getArguments().getString("extra_topic");
        this.title = getArguments().getInt("extra_title");
        // A URL containing this fixed prefix turns on the AppSettings flag before the URL's
        // validity is checked.
        if (url.contains("http://www.vendor.example/act/szyd/")) {
            AppSettings.getInstance().setEnabled(true);
        }

        // An invalid URL closes the page without building views. webView then stays null, and
        // onResume, onPause and onDestroy skip the WebView.
        if (!CommonUtil.isValid((Object) url)) {
            ToastUtil.showShortToast(getActivity(), "URL is not valid");
            goBack();
        } else {
            initViews(fragmentView);
        }

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is loaded from url on every resume, not only the first, so returning here
        // starts again from url.
        if (webView != null) {
            webView.loadUrl(url);
            Logger2.info(tag, "loadUrl");
        }
    }

    private void initViews(View contentView) {
        webView = (WebView) contentView.findViewById(R.id.web_view);
        topicView = (TextView) contentView.findViewById(R.id.tv_header_topic);
        if (CommonUtil.isValid(title)) {
            topicView.setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setOnLongClickListener(new WebViewLongClickListener(this));
        webView.setWebViewClient(new WebViewClientImpl(this));
        WebChromeClientImpl webChromeClient = new WebChromeClientImpl(this);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(new DownloadListenerImpl(this));
        contentView.findViewById(R.id.ll_back).setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.verbose(tag, "webview load url:" + url);
        if (webView != null) {
            webView.loadUrl(url);
        }

    }

    @Override
    public boolean handleBackKey(int keyCode) {
        boolean reachEnd = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An empty url never counts as the splash page, even if mH5URL is also empty.
            if (SplashPageInfo.getSplashPageInfo() != null && !this.url.equals("") && this.url.equals(SplashPageInfo.getSplashPageInfo().mH5URL)) {
                FragmentRouter.getInstance().showTakeZenlabex();
            }
            goBack();
            reachEnd = true;
        }
        return reachEnd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * True only for URLs starting with the fixed app scheme prefix; WebViewClientImpl uses it to
     * skip loading such URLs and to suppress their error toast. A null url throws here.
     */
    boolean isAppScheme(final String url) {
        if (url.startsWith("com.youyouxingyuan.re://")) {
            return true;
        }
        return false;
    }

}
