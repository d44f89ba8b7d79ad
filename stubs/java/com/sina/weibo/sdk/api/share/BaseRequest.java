// Stand-in for com.sina.weibo.sdk.api.share.BaseRequest of the Sina Weibo SDK 3.x (not served on
// Maven Central): a request sent to the Weibo app.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
