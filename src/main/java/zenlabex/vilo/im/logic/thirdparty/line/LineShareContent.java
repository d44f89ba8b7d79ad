package zenlabex.vilo.im.logic.thirdparty.line;

/**
 * What LineShareManager sends to Line: a video URL as text, or else a local image.
 */
public class LineShareContent {
    public String shareTitle;
    public String description;
    public String videoUrl;
    public String imageUrl;
    public String imagePath;
}
