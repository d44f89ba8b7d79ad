// Stand-in for com.facebook.appevents.AppEventsLogger of the Facebook Android SDK (the real aars
// can't sit beside the app's minified Facebook names). The SDK reports app activations to
// Facebook's servers, which can't be reached here; the logger only keeps whether the app is active
// and since when. a(Context) is the minified activateApp.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private static long activatedAt;

    public static synchronized void activateApp(Context context) {
        activatedAt = System.currentTimeMillis();
    }

    public static synchronized void deactivateApp(Context context) {
        activatedAt = 0L;
    }

    public static void a(Context context) {
        activateApp(context);
    }
}
