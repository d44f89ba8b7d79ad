package zenlabex.vilo.im.logic.thirdparty.appsflyer;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import re.vilo.framework.log.Logger2;

/**
 * Install attribution (AppsFlyer), started from MainActivity. Tracking needs the AppsFlyer SDK and
 * the dev key from the manifest meta-data "APPSFLYER_DEV_KEY". The SDK is not among this build's
 * libraries, so init only checks the configuration and reports that attribution stays off.
 */
public class AppsFlyerHelper {
    private static final String TAG = "AppsFlyerHelper";
    private static final String META_DEV_KEY = "APPSFLYER_DEV_KEY";

    public static void init(Activity activity) {
        String devKey = null;
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            devKey = meta != null ? meta.getString(META_DEV_KEY) : null;
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        if (devKey == null || devKey.length() == 0) {
            Logger2.info(TAG, "no AppsFlyer dev key, attribution off");
        } else {
            Logger2.info(TAG, "AppsFlyer SDK not in this build, attribution off");
        }
    }
}
