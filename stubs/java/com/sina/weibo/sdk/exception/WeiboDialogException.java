// Stand-in for com.sina.weibo.sdk.exception.WeiboDialogException of the Sina Weibo SDK 3.x (not
// served on Maven Central): an authorization error with its code and failing URL.
package com.sina.weibo.sdk.exception;

public class WeiboDialogException extends WeiboException {
    private static final long serialVersionUID = 1L;

    private final int errorCode;
    private final String failingUrl;

    public WeiboDialogException(String message, int errorCode, String failingUrl) {
        super(message);
        this.errorCode = errorCode;
        this.failingUrl = failingUrl;
    }
}
