/*
 * Row-click handler for the watermark list that starts a purchase of product "9992". It acts only
 * when the billing manager exists, the product status is 10 and the tapped row is position 0; it
 * then calls buyItem and sends event 22101. Any other tap, or a null holder, does nothing.
 */
package zenlabex.vilo.im.ui.setting;

import android.support.v7.widget.RecyclerView;

import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.takephotos.view.ItemClickTouchListener;

class WaterMarkTouchListener extends ItemClickTouchListener {
    final WaterMarkSettingFragment fragment;
    WaterMarkTouchListener(WaterMarkSettingFragment fragment, RecyclerView list) {
        super(list);
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh) {
        if (vh == null) {
            return;
        }
        if (fragment.billingManager != null) {
            if (fragment.billingManager.checkProductStatus("9992") == 10) {
                if(vh.getAdapterPosition() == 0) {
                    fragment.billingManager.buyItem("9992");
                    YoYoAgent.sendEvent(22101);
                }
            }
        }
    }
}
