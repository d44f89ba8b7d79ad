// Stand-in for com.facebook.appevents.AppEventsLogger of the Facebook Android SDK. The SDK reports
// app activations to Facebook's servers, which can't be reached here; the logger only keeps whether
// the app is active and since when.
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
}
