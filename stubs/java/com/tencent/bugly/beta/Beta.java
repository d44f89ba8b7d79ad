/*
 * Stand-in for the Tencent Bugly SDK's Beta (the upgrade service): the settings the app gives it.
 * The upgrade server can't be reached from here, so no upgrade is ever offered.
 */
package com.tencent.bugly.beta;

import java.io.File;

public class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static long initDelay;
    public static File storageDir;
    public static int smallIconId;
    public static int largeIconId;
    public static boolean enableNotification;
    public static boolean autoDownloadOnWifi;
    public static boolean enableHotfix;
}
