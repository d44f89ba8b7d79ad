// Stand-in for com.xiaomi.channel.commonutils.logger.LoggerInterface of the Xiaomi MiPush SDK (not
// served on Maven Central): the app-supplied sink for the SDK's log output.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
