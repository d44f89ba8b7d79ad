/*
 * Holds three Android resource ids, for the icon, title and color of one share target.
 */
package zenlabex.vilo.im.ui.publish.model;

public class ShareItem {

    public int iconRes;

    public int titleRes;

    public int colorRes;

    public ShareItem(int iconRes, int titleRes, int colorRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.colorRes = colorRes;
    }

}
