// Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler of the Sina Weibo SDK 3.x (not served on
// Maven Central). As in the SDK, single sign-on is handed to the Weibo app's SSO activity (request
// 32973), whose answer authorizeCallBack reads. The SDK's fallback, a web login on Weibo's server,
// can't be reached here, so without the Weibo app the listener gets a WeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboDialogException;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent();
        intent.setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity");
        if (activity == null || activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onWeiboException(new WeiboException("Weibo single sign-on is not available"));
            return;
        }
        intent.putExtra("appKey", authInfo.getAppKey());
        intent.putExtra("redirectUri", authInfo.getRedirectUrl());
        intent.putExtra("scope", authInfo.getScope());
        intent.putExtra("packagename", authInfo.getPackageName());
        activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            String error = data.getStringExtra("error");
            if (error == null) {
                error = data.getStringExtra("error_type");
            }
            if (error == null) {
                Bundle values = data.getExtras();
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                if (token != null && token.isSessionValid()) {
                    listener.onComplete(values);
                } else {
                    listener.onWeiboException(new WeiboException("Failed to receive access token by SSO"));
                }
            } else if (error.equals("access_denied") || error.equals("OAuthAccessDeniedException")) {
                listener.onCancel();
            } else {
                String description = data.getStringExtra("error_description");
                if (description != null) {
                    error = error + ":" + description;
                }
                listener.onWeiboException(new WeiboDialogException(error, resultCode, description));
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                listener.onWeiboException(new WeiboDialogException(data.getStringExtra("error"),
                        data.getIntExtra("error_code", -1), data.getStringExtra("failing_url")));
            } else {
                listener.onCancel();
            }
        }
    }
}
