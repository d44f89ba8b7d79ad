/*
 * Adapts the MiPush SDK's logger interface to Logger2 and logs under whichever tag the SDK set
 * last.
 */
package zenlabex.vilo.im.logic.push;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

import re.vilo.framework.log.Logger2;

/**
 * Sends the MiPush SDK's log output to the app log.
 */
class PushLogger implements LoggerInterface {
    final XMPushLogic owner;
    private String tag = "XMPush";

    PushLogger(XMPushLogic owner) {
        this.owner = owner;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String content) {
        Logger2.debug(tag, content);
    }

    @Override
    public void log(String content, Throwable t) {
        // Only the throwable's toString text is appended to the message, not its stack trace.
        Logger2.error(tag, content + " " + t);
    }
}
