/*
 * Positive-button handler for a GiveUpDialog in the filter tab. It sends the same statistics event
 * and does the same network check as AdDialogListener, but on success it opens the tab's publish
 * dialog for the selected item. The dialog is dismissed on every path of both buttons.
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

class DownloadDialogListener implements DialogListener {

    final EditFilterTabView tabView;

    DownloadDialogListener(final EditFilterTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onPositiveClick(GiveUpDialog dialog) {
        //统计
        if (CommonUtil.isValid(tabView.selectedItem)) {
            YoYoAgent.sendEventWithPairs(22104, "stickerid", tabView.selectedItem.getItem_id() + "");
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            // 显示网络不可用
            EventBus.post(new StickerOption(tabView.getContext().getString(R.string.Network_unavailable), false));
        } else {
            // selectedItem is checked again here because the first check guards only the
            // statistics call.
            if (CommonUtil.isValid(tabView.selectedItem)) {
                tabView.showPublishDialog(tabView.selectedItem);
            }

        }
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(GiveUpDialog dialog) {
        dialog.dismiss();
    }

}
