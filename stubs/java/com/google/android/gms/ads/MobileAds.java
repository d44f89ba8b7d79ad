// Stand-in for com.google.android.gms.ads.MobileAds of Google Mobile Ads (play-services-ads; the
// served aars need AndroidX and Google Play services, which don't run here). No ad is ever
// served: initialize only records the app id it was given.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String applicationId;

    public static void initialize(Context context, String appId) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        applicationId = appId;
    }
}
