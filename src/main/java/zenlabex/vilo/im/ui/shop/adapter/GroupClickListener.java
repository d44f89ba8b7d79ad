package zenlabex.vilo.im.ui.shop.adapter;

import android.view.View;

import caldaren.vilo.im.editmodule.config.StickerOption;

import de.greenrobot.event.EventBus;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter.FilterGroupData;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;

class GroupClickListener implements View.OnClickListener {
    final GroupViewHolder holder;
    final FilterGroupData group;

    GroupClickListener(GroupViewHolder holder, FilterGroupData group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // Status 15 only posts a StickerOption with an empty string and false through EventBus's post
        // method. It records no event and opens no item shop.
        if (group.payStaus == 15) {
            EventBus.getDefault().post(new StickerOption("", false));
        } else {
            // Other statuses log event 21823 with the group id as text, then open the item shop
            // for this group.
            YoYoAgent.sendEventWithPairs(21823, "group", group.groupID + "");
            FragmentRouter.getInstance().showFilterItemShop(group);
        }
    }
}
