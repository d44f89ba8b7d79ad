// Stand-in for com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest of the Sina Weibo SDK
// 3.x (not served on Maven Central): the request to share a WeiboMultiMessage.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
