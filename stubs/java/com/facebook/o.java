// Stand-in for com.facebook.o, the minified name of com.facebook.CallbackManager.Factory of the
// Facebook Android SDK: a() is create.
package com.facebook;

public final class o {

    public static n a() {
        return new CallbackManagerImpl();
    }
}
