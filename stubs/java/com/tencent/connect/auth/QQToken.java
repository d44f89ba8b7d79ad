// Stand-in for com.tencent.connect.auth.QQToken of the Tencent QQ open SDK (not served on Maven
// Central): the app id and the session's access token, its expiry and the user's open id.
package com.tencent.connect.auth;

public class QQToken {
    final String appId;
    String accessToken;
    String openId;
    long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    /** expiresIn is in seconds from now, as the login response gives it. */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        expiresAt = 0L;
        if (token != null && expiresIn != null) {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
