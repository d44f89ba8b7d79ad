/*
 * Shows a page in a WebView for the settings screens. The URL and an optional title resource come
 * from the arguments. An invalid URL shows a toast and navigates back before any views are wired,
 * which leaves webView null so the lifecycle methods skip it. Otherwise initViews configures the
 * WebView and attaches the view client, chrome client, download listener and back button, all
 * holding this fragment, and the page loads on resume.
 */
package zenlabex.vilo.im.ui.setting.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.temp.AppSettings;
import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.ToastUtil;

public class SettingWebFragment extends NavigationFragment {

    private static final String TAG = SettingWebFragment.class.getSimpleName();

    public static SettingWebFragment newInstance(){
        return new SettingWebFragment();
    }

    private WebView webView;

    private String url;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_discover_web_fragment, null);
        // Requires arguments holding extra_url; extra_title is read as an int, and Bundle gives 0
        // when it is absent.
        url = getArguments().getString("extra_url");
        titleResId = getArguments().getInt("extra_title");
        // Loading one particular site path turns on the AppSettings flag before the page is shown.
        if(url.contains("http://www.app-site.example/act/szyd/")){
            AppSettings.getInstance().setEnabled(true);
        }
        if(!CommonUtil.isValid((Object) url)){
            ToastUtil.showShortToast(getActivity(), "URL is not valid");
            goBack();
        }else{
            initViews(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView != null){
            // Because the page loads here, every return to the fragment reloads the URL from the
            // start.
            webView.loadUrl(url);
            Logger2.info(TAG, "loadUrl");
        }
    }

    /**
     * Package-private so SettingWebChromeClient can read titleResId and write titleView.
     */
    TextView titleView;
    int titleResId;
    private void initViews(View view) {
        webView= (WebView) view.findViewById(R.id.web_view);
        titleView = (TextView) view.findViewById(R.id.tv_header_topic);
        if(CommonUtil.isValid(Integer.valueOf(titleResId))){
            titleView.setText(titleResId);
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript, zoom controls, overview mode and wide viewport together let wide pages fit
        // the screen and still be zoomed.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        SettingWebViewClient wvc=new SettingWebViewClient(this);
        webView.setWebViewClient(wvc);
        SettingWebChromeClient wvcc=new SettingWebChromeClient(this);
        webView.setWebChromeClient(wvcc);
        webView.setDownloadListener(new WebDownloadListener(this));
        view.findViewById(R.id.ll_back).setOnClickListener(new BackClickListener(this));
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger2.verbose(TAG, "webview load url:" + url);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Nulled after destroy so the null checks in the other lifecycle methods treat it as
            // gone.
            webView.destroy();
            webView = null;
        }
    }

    boolean isAppScheme(String url) {
        return url.startsWith("com.example.re://");
    }
}
