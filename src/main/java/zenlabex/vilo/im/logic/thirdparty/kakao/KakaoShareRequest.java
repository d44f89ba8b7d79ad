package zenlabex.vilo.im.logic.thirdparty.kakao;

/**
 * Input for KakaoShare.share. A valid linkUrl is sent as text (after shareText); otherwise picPath is sent
 * as an image.
 */
public class KakaoShareRequest {
    public String shareText;
    public String linkUrl;
    public String picPath;
}
