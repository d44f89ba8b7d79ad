package zenlabex.vilo.im.logic.thirdparty.weibo;

import android.graphics.Bitmap;

/**
 * What WeiboShareManager.shareContent sends: a video (mediaUrl), an image, or a link text, with
 * the title.
 */
public class ShareContent2 {
    public String title;
    public String defaultText;
    public String mediaUrl;
    public String imagePath;
    public Bitmap thumbBitmap;
    public String linkText;
    public String webUrl;
}
