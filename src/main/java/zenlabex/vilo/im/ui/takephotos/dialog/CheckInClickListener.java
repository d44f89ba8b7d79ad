/*
 * Handles the check-in button. It saves the day count and the current time, updates the button and
 * the day view, then posts CheckInReportRunnable, which reports and closes the dialog 500 ms
 * later.
 */
package zenlabex.vilo.im.ui.takephotos.dialog;

import android.view.View;

import cartooncam.vilo.im.R;

import re.vilo.framework.config.FeatureConfig;

class CheckInClickListener implements View.OnClickListener {

    final CheckInDialog dialog;

    CheckInClickListener(CheckInDialog checkInDialog) {
        dialog = checkInDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.rewardButton.setBackgroundResource(R.drawable.bg_check_in_btn_gray);

        FeatureConfig.putInt("user_check_in_day_count", 
                dialog.dayCount);
        // Saving the time makes refreshCheckIn return early on the same calendar day, so the
        // dialog is not shown twice that day.
        FeatureConfig.putLong("user_check_in_time", System.currentTimeMillis());

        if (dialog.isRewardDay(dialog.dayCount)) {
            dialog.rewardButton.setText(dialog.getContext().getString(R.string.Obtained));
        }
        // rewardDay only moves forward. If the streak resets to day 1 while rewardDay is 3, then 1
        // > 3 fails and it stays 3.
        if (dialog.isRewardDay(dialog.dayCount) && dialog.dayCount > dialog.rewardDay) {
            dialog.rewardDay = dialog.dayCount;
            FeatureConfig.putInt("get_reward_day", dialog.rewardDay);
            dialog.checkInView.setClosedState(dialog.rewardDay);
        }
        dialog.checkInView.setOpenState(dialog.dayCount);
        dialog.getWindow().getDecorView().postDelayed(new CheckInReportRunnable(this), 500);
    }
}
