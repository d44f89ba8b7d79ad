package zenlabex.vilo.im.logic.thirdparty.messenger;

/**
 * What MessengerShareManager sends to Messenger: a video URL as text, or else a local image.
 */
public class MessengerShareContent {
    public String shareTitle;
    public String videoUrl;
    public String imagePath;
}
