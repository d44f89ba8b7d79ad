// Stand-in for com.sina.weibo.sdk.constant.WBConstants of the Sina Weibo SDK 3.x (not served on
// Maven Central). The codes are compile-time constants: the app uses them as case labels.
package com.sina.weibo.sdk.constant;

public class WBConstants {

    public interface ErrorCode {
        int ERR_OK = 0;
        int ERR_CANCEL = 1;
        int ERR_FAIL = 2;
    }
}
