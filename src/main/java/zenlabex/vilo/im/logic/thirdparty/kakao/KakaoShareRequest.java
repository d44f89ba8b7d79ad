package zenlabex.vilo.im.logic.thirdparty.kakao;

/**
 * Input for KakaoShare.share. linkUrl, when set, is the film's local path, sent as a video; otherwise picPath
 * is sent as an image. shareText goes with either.
 */
public class KakaoShareRequest {
    public String shareText;
    public String linkUrl;
    public String picPath;
}
