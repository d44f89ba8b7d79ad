package zenlabex.vilo.im.logic.thirdparty.instagram;

/**
 * Input for InstagramShare.share. linkUrl, when set, is the film's local path, sent as a video; otherwise picPath
 * is sent as an image. shareText goes with either.
 */
public class InstagramShareRequest {
    public String shareText;
    public String linkUrl;
    public String picPath;
}
