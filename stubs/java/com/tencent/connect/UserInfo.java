// Stand-in for com.tencent.connect.UserInfo of the Tencent QQ open SDK (not served on Maven
// Central). The SDK asks Tencent's open API server for the user's profile; that server can't be
// reached here, so the listener gets an error (after the session check the SDK also does).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(-6, "session invalid", "login first"));
            return;
        }
        listener.onError(new UiError(-6, "open API unavailable", "get_user_info"));
    }
}
