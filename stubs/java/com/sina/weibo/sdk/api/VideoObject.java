// Stand-in for com.sina.weibo.sdk.api.VideoObject of the Sina Weibo SDK 3.x (not served on Maven
// Central): a shared video.
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public String h5Url;
    public int duration;
}
