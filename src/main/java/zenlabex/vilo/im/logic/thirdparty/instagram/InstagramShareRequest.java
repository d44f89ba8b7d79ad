package zenlabex.vilo.im.logic.thirdparty.instagram;

/**
 * Input for InstagramShare.share. A valid linkUrl is sent as text (after shareText); otherwise picPath is sent
 * as an image.
 */
public class InstagramShareRequest {
    public String shareText;
    public String linkUrl;
    public String picPath;
}
