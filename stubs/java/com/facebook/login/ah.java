// Stand-in for com.facebook.login.ah, the minified name of com.facebook.login.LoginResult of the
// Facebook Android SDK: the result of a successful login, holding its token.
package com.facebook.login;

import com.facebook.AccessToken;

public class ah {
    private final AccessToken accessToken;

    ah(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
