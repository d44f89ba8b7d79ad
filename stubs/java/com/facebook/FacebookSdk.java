// Stand-in for com.facebook.FacebookSdk of the Facebook Android SDK: initialization keeps the
// application context and reads the app id from the manifest meta-data
// "com.facebook.sdk.ApplicationId", as the SDK does.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    private static volatile Context applicationContext;
    private static volatile String applicationId;

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext != null) {
            return;
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            ApplicationInfo info = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object id = info.metaData.get("com.facebook.sdk.ApplicationId");
                applicationId = id != null ? id.toString() : null;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    /**
     * Before sdkInitialize, this getter and getApplicationId give null in this stub, unlike the
     * Facebook SDK, which throws FacebookSdkNotInitializedException.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
