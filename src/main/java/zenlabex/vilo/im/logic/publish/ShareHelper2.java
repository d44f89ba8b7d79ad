/*
 * Instance helper for text-only sharing. It supplies a reduced global share list, and it shares
 * the app's share content string joined to the share URL to a given platform.
 */
package zenlabex.vilo.im.logic.publish;

import android.content.Context;

import cartooncam.vilo.im.R;

import java.util.ArrayList;

import zenlabex.vilo.im.ui.publish.model.ShareItem;

public class ShareHelper2 {
    ArrayList<ShareItem> mediaList;

    public ArrayList<ShareItem> getMediaList() {
        // A fresh list is fetched on each call, and the last one is kept in mediaList.
        mediaList = ShareHelper.getGlobalShareItemsWithoutInstagram();
        return mediaList;

    }

    public void shareContent(Context context, final int sharePlatform) {
        // A null context shares nothing.
        if (context != null) {
            String shareContent = context.getResources().getString(R.string.ShareContent) + " " + context.getResources().getString(R.string.ShareUrl);
            ShareHelper.shareText(shareContent, sharePlatform);
        }
    }
}
