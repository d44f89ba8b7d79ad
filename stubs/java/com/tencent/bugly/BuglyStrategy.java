/*
 * Stand-in for the Tencent Bugly SDK's BuglyStrategy: the settings a crash-report session starts
 * with. Bugly's report server can't be reached from here, so nothing is uploaded.
 */
package com.tencent.bugly;

public class BuglyStrategy {
    private String appChannel;

    public synchronized BuglyStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }
}
