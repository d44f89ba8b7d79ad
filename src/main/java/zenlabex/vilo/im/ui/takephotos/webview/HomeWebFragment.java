/*
 * Shows a web page inside a navigation fragment. onCreateView reads the URL, topic and title id
 * from the arguments. If CommonUtil.isValid accepts the URL, initViews sets up the WebView with
 * HomeWebViewClient, HomeWebChromeClient, WebDownloadListener and the back and share listeners.
 * Otherwise a toast is shown and the fragment pops itself. The lifecycle methods pass pause,
 * resume and destroy on to the WebView, and the helper methods serve the listener classes.
 */
package zenlabex.vilo.im.ui.takephotos.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.util.CommonUtil;

import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.ToastUtil;

public class HomeWebFragment extends NavigationFragment {

    private static final String TAG = HomeWebFragment.class.getSimpleName();
    private String url;
    private String topic;
    private WebView webView;
    private TextView rightIconView;
    /**
     * Package-visible so HomeWebChromeClient can set the page title on it.
     */
    TextView topicView;
    /**
     * A string resource id from the "extra_title" argument, not text; it is 0 when the argument is
     * absent.
     */
    int title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(ViewGroup paramViewGroup, Bundle paramBundle) {
        View view = null;

        view = View.inflate(getActivity(), R.layout.fragment_discover_web_fragment,
                null);

        url = getArguments().getString("extra_url");
        topic = getArguments().getString("extra_topic");
        title = getArguments().getInt("extra_title");

        // A URL containing one fixed address also turns AppSettings on.
        if (url != null && url.contains("http://www.brand.example/act/szyd/")) {
            AppSettings.getInstance().setEnabled(true);
        }

        if (!CommonUtil.isValid((Object) url)) {
            ToastUtil.showShortToast(getActivity(), "URL is not valid");
            // initViews is skipped here, so webView stays null; the lifecycle methods check for
            // that.
            popBack();
        } else {
            initViews(view);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Method localMethod;
            if (webView != null) {
                // The WebView's onResume is found and called by reflection; any failure, such as
                // NoSuchMethodException, is printed and the fragment carries on.
                localMethod = webView.getClass().getMethod("onResume");
                localMethod.invoke(webView, (Object[]) null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews(View paramView) {
        this.webView = ((WebView) paramView.findViewById(R.id.web_view));
        this.topicView = ((TextView) paramView.findViewById(R.id.tv_header_topic));

        if (CommonUtil.isValid(Integer.valueOf(title))) {
            topicView.setText(title);
        }

        rightIconView = ((TextView) paramView.findViewById(R.id.header_right_icon));

        String locale = AppConfig.getLocaleCode();
        // The share icon is made visible only for the "zh" locale; otherwise it keeps the
        // visibility set in the layout.
        if (locale.equals("zh")) {
            rightIconView.setVisibility(View.VISIBLE);
        }

        this.webView.loadUrl(this.url);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new HomeWebViewClient(this));

        HomeWebChromeClient webChromeClient = new HomeWebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(new WebDownloadListener(this));
        paramView.findViewById(R.id.ll_back).setOnClickListener(
                new BackClickListener(this));
        rightIconView.setOnClickListener(new ShareClickListener(this));

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Method localMethod;
            if (webView != null) {
                localMethod = webView.getClass().getMethod("onPause");
                localMethod.invoke(webView, (Object[]) null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Used by ShareClickListener; AppConfig.debugFlagJ picks the test address instead of the live
     * one.
     */
    final String getContributionUrl() {

        if (AppConfig.debugFlagJ) {
            return "http://wwwtest.vendor.example/act/choiceness/contributions.html";
        } else {
            return "http://www.vendor.example/act/choiceness/contributions.html";
        }
    }

    /**
     * HomeWebViewClient uses this to keep app-scheme links out of the WebView.
     */
    boolean isAppUrl(String paramString) {
        return paramString.startsWith("com.example.re://");
    }

}
