// Stand-in for com.sina.weibo.sdk.api.ImageObject of the Sina Weibo SDK 3.x (not served on Maven
// Central): the image of a share, as a local file path.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
