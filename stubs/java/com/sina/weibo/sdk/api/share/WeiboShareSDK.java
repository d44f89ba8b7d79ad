// Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK of the Sina Weibo SDK 3.x (not served on
// Maven Central).
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPIImpl(context, appKey);
    }
}
