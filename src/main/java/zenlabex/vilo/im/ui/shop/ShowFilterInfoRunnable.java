/*
 * Fills the item page's cover image and name label from one ShopItem passed to showItem.
 */
package zenlabex.vilo.im.ui.shop;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.logic.shop.ShopItem;

class ShowFilterInfoRunnable implements Runnable {
    final FilterItemShopFragment fragment;
    final ShopItem info;

    ShowFilterInfoRunnable(FilterItemShopFragment fragment, ShopItem info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        // The cover path is expanded with CommonUtil.toFullPath, and shop_item_bg is the
        // placeholder. The other flags go to the loader as given.
        com.nostra13.universalimageloader.yoyo.ReImageLoader.getInstance().displayImage(CommonUtil.toFullPath(info.cover),
                fragment.filterCover, R.drawable.shop_item_bg, true, true, null, true);
        // The item's color fills the background behind its name.
        fragment.filterName.setBackgroundColor(info.color);
        fragment.filterName.setText(info.name);
    }
}
