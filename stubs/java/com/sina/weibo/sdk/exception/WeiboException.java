// Stand-in for com.sina.weibo.sdk.exception.WeiboException of the Sina Weibo SDK 3.x (not served
// on Maven Central).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}
