package zenlabex.vilo.im.logic.thirdparty.facebook;

/**
 * Input for FacebookShare. A valid videoPath takes precedence over imagePath, which then serves as
 * the cover.
 */
public class FacebookShareData {

    /**
     * 推荐信息
     */
    public String title;

    /**
     * share url
     */
    public String url;

    /**
     * share video path
     */
    public String videoPath;

    /**
     * share image path, used as the cover when a video is shared
     */
    public String imagePath;

}
