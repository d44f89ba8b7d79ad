// Stand-in for com.a.a.a.a, the checker of an unidentified, minified debug-only "app update check"
// SDK (not served anywhere). The SDK and its update server can't be had, so a check finds no
// update source and only logs the installed version it would have compared.
package com.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class a {

    private static final String TAG = "AppUpdateCheck";

    private final Context context;
    private final b callback;

    private a(Context context, b callback) {
        this.context = context;
        this.callback = callback;
    }

    public static a a(Context context, b callback) {
        return new a(context, callback);
    }

    /**
     * Runs the check.
     */
    public void b() {
        String version = "unknown";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            Log.w(TAG, "version lookup failed", e);
        }
        Log.i(TAG, "installed " + version + "; no update source in this build, callback "
                + callback.getClass().getSimpleName() + " not called");
    }
}
