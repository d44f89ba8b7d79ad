/*
 * Plain data for one shop item; ShopItemComparator orders by seq.
 */
package zenlabex.vilo.im.logic.shop;

public class ShopItem {
    public int seq;
    public String previewImage;
    public String cover;
    public String name;
    public int color;

}
