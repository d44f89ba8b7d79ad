/*
 * Click handler for the timeline header row. On each tap it first sends a statistics event code,
 * then posts an EditBottomTypeEvent whose type is N_PA, so that subscribers on the event bus can
 * switch the bottom tab.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.view.View;

import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.event.EditBottomTypeEvent;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

import re.vilo.framework.event.EventBus;

class NpaClickListener implements View.OnClickListener {
    final TimelineAdapter owner;

    NpaClickListener(TimelineAdapter __owner) {
        super();
        owner = __owner;
    }

    public void onClick(View v) {
        YoYoAgent.sendEvent(21601);
        EditBottomTypeEvent evt = new EditBottomTypeEvent();
        evt.type = EditTabBarLayout.EDIT_BOTTOM_TYPE.N_PA;
        EventBus.post(evt);
    }
}
