// Stand-in for com.sina.weibo.sdk.utils.Utility of the Sina Weibo SDK 3.x (not served on Maven
// Central).
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /** A random id for a shared object: a UUID without its dashes, as in the SDK. */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
