// Stand-in for com.sina.weibo.sdk.auth.Oauth2AccessToken of the Sina Weibo SDK 3.x (not served on
// Maven Central): the token an authorization returns ("uid", "access_token", and "expires_in" in
// seconds from now).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = bundle.getString("uid", "");
        accessToken.token = bundle.getString("access_token", "");
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                long seconds = Long.parseLong(expiresIn);
                if (seconds != 0) {
                    accessToken.expiresTime = System.currentTimeMillis() + seconds * 1000L;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    /** Milliseconds since the epoch; 0 when the answer had no expiry. */
    public long getExpiresTime() {
        return expiresTime;
    }
}
