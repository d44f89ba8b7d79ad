// Stand-in for com.sina.weibo.sdk.api.share.BaseResponse of the Sina Weibo SDK 3.x (not served on
// Maven Central): the Weibo app's answer to a request (codes in WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
