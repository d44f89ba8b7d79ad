// Stand-in for com.sina.weibo.sdk.api.share.IWeiboHandler of the Sina Weibo SDK 3.x (not served on
// Maven Central).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
