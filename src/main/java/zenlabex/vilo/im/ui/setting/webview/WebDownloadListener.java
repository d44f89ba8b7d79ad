/*
 * Hands a download link tapped in the settings web page to whatever app handles a view of that
 * URL.
 */
package zenlabex.vilo.im.ui.setting.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import re.vilo.framework.log.Logger2;

/**
 * A download link tapped in the page is handed to the system (browser or download app).
 */
class WebDownloadListener implements DownloadListener {
    final SettingWebFragment fragment;

    WebDownloadListener(SettingWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        // getActivity is null once the fragment is detached, and then the tap is dropped.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        try {
            // ACTION_VIEW with the raw URL lets the system choose the app.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no matching app, the link is only logged.
            Logger2.error("SettingWebFragment", "no app for download " + url);
        }
    }
}
