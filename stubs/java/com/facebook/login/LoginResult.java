// Stand-in for com.facebook.login.LoginResult of the Facebook Android SDK: the result of a
// successful login, holding its token.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
