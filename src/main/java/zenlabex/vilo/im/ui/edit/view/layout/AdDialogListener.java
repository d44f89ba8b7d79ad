/*
 * Handles the two buttons of a GiveUpDialog for the filter tab's selected item. The positive
 * button logs a statistics event. It then either reports that the network is unavailable or asks
 * the tab's thirdPartyManager to load an ad for the item. If loadAd returns false, it posts a
 * failure message.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.dialog.DialogListener;
import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import re.vilo.framework.eventbus.EventBus;
import re.vilo.framework.utils.NetworkUtils;

class AdDialogListener implements DialogListener {

    final EditFilterTabView tabView;

    AdDialogListener(final EditFilterTabView tabView) {

        this.tabView = tabView;
    }

    @Override
    public void onPositiveClick(GiveUpDialog dialog) {
        if (CommonUtil.isValid(tabView.selectedItem)) {
            // This is sent before the network check, so the event is logged even when no ad can be
            // loaded.
            YoYoAgent.sendEventWithPairs(22104, "stickerid", tabView.selectedItem.getItem_id() + "");
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            // 显示网络不可用
            EventBus.post(new StickerOption(tabView.getContext().getString(R.string.Network_unavailable), false));
        } else {
            if (CommonUtil.isValid(tabView.selectedItem)) {
                // Failures are shown by posting a StickerOption with the message and false on the
                // EventBus, not through this dialog.
                if (!tabView.thirdPartyManager.loadAd(tabView.selectedItem)) {
                    EventBus.post(new StickerOption(tabView.getContext().getString(R.string.Failed_to_load_ad), false));
                }
            }

        }
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(GiveUpDialog dialog) {
        dialog.dismiss();
    }

}
