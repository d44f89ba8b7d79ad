// Stand-in for com.facebook.AccessToken of the Facebook Android SDK (the real aars can't sit beside
// the app's minified Facebook names): the current login's token and expiry. a() is
// getCurrentAccessToken (null before any login), j() is isExpired.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static synchronized AccessToken a() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean j() {
        return new Date().after(expires);
    }
}
