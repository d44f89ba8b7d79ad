// Stand-in for com.xiaomi.mipush.sdk.MiPushMessage of the Xiaomi MiPush SDK (not served on Maven
// Central): a pushed message handed to PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
