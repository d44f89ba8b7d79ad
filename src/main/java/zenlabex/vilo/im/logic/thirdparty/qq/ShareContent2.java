package zenlabex.vilo.im.logic.thirdparty.qq;

/**
 * What QQLoginManager.share sends: to a QQ chat when sendToFriend is true, else to Qzone.
 */
public class ShareContent2 {
    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
    public String iconPath;
    public String webUrl;
    public boolean sendToFriend;
}
