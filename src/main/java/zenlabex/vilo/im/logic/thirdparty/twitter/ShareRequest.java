package zenlabex.vilo.im.logic.thirdparty.twitter;

/**
 * Input for ShareDispatcher.share. A valid url takes precedence over imagePath.
 */
public class ShareRequest {

    /**
     * 推荐信息
     */
    public String text;

    /**
     * share url
     */
    public String url;
    /**
     * share image
     */
    public String imagePath;
}
