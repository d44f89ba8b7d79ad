/*
 * Interface for a shop view that shows one group of filter items: the group's name, its items, the
 * chosen item and its selection, a no-network state, and download progress with its outcome.
 */
package zenlabex.vilo.im.logic.shop;

import java.util.List;

public interface FilterItemShopView {
    /**
     * 显示组名称
     */
    void showGroupName(String groupName);

    /**
     * 显示条目列表
     */
    void showItems(List<ShopItem> items);

    /**
     * 显示选中条目
     */
    void showItem(ShopItem item);

    /**
     * 改变选中条目
     */
    void onSelectionChanged(int position);

    /**
     * 没有网络
     */
    void onNoNetwork();

    /**
     * 显示下载进度
     */
    void showProgress(int progress);

    void onDownloadDone();

    void onDownloadFailed();
}
