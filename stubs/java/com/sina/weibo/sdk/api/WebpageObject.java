// Stand-in for com.sina.weibo.sdk.api.WebpageObject of the Sina Weibo SDK 3.x (not served on Maven
// Central): a shared web page.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
