// Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Sina Weibo SDK 3.x (not served on
// Maven Central): a share of text, image and one media object together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
