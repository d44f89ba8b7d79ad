// Stand-in for com.facebook.w, the minified name of com.facebook.FacebookSdk in the app's build of
// the Facebook Android SDK: a() is isInitialized, a(Context) is sdkInitialize.
package com.facebook;

import android.content.Context;

public final class w {

    public static boolean a() {
        return FacebookSdk.isInitialized();
    }

    public static void a(Context context) {
        FacebookSdk.sdkInitialize(context);
    }
}
