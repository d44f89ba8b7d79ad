// Stand-in for com.tencent.open.utils.Util of the Tencent QQ open SDK (not served on Maven
// Central): as in the SDK, sharing to QQ needs the QQ app at version 4.1 or later.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Util {

    public static boolean isSupportShareToQQ(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            String[] parts = info.versionName == null ? new String[0] : info.versionName.split("\\.");
            int major = parts.length > 0 ? Integer.parseInt(parts[0]) : 0;
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return major > 4 || (major == 4 && minor >= 1);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
