// Stand-in for com.sina.weibo.sdk.auth.WeiboAuthListener of the Sina Weibo SDK 3.x (not served on
// Maven Central): the result callback of an authorization.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
