// Stand-in for com.sina.weibo.sdk.api.TextObject of the Sina Weibo SDK 3.x (not served on Maven
// Central): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
