/*
 * Runs after the check-in tap delay. It posts an EventFilterTietieState carrying the dialog's
 * dayCount on the EventBus, then dismisses the dialog.
 */
package zenlabex.vilo.im.ui.takephotos.dialog;

import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieState;

import re.vilo.framework.event.EventBus;

class CheckInReportRunnable implements Runnable {

    final CheckInClickListener clickListener;

    CheckInReportRunnable(CheckInClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        EventBus.post(new EventFilterTietieState().setState(clickListener.dialog.dayCount));
        clickListener.dialog.dismiss();
    }
}
