// Stand-in for com.sina.weibo.sdk.utils.LogUtil of the Sina Weibo SDK 3.x (not served on Maven
// Central): switches the SDK's debug log on.
package com.sina.weibo.sdk.utils;

public class LogUtil {
    static boolean enabled = false;

    public static void enableLog() {
        enabled = true;
    }
}
