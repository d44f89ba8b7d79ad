/*
 * Shows a daily check-in streak dialog. refreshCheckIn reads the stored count and the last
 * check-in time from FeatureConfig and works out today's day count by comparing calendar days. It
 * then sets up CheckInView and the button text, and shows the dialog. CheckInClickListener later
 * saves the count and the time, and raises rewardDay, the highest reward day claimed. So the two
 * share dayCount, rewardDay and the stored keys. The dialog is not cancelable, and its ad loader
 * follows the dialog's start, stop and detach.
 */
package zenlabex.vilo.im.ui.takephotos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import java.util.Calendar;
import java.util.Date;

import zenlabex.vilo.im.logic.thirdparty.googleads.AdBannerLoader;
import zenlabex.vilo.im.ui.takephotos.view.CheckInView;

import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.utils.ScreenUtils;

public class CheckInDialog extends Dialog {

    /**
     * Streak day set by refreshCheckIn. The click listener and the report runnable read it after
     * the button is tapped.
     */
    int dayCount;

    Button rewardButton;

    private FrameLayout bottomAd;

    private AdBannerLoader adHelper;

    CheckInView checkInView;

    private TextView titleView;

    /**
     * Highest reward day already claimed, loaded from get_reward_day; it is 0 when nothing is
     * stored.
     */
    int rewardDay;


    public CheckInDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        // Loaded before the views are set up, so that refreshCheckIn and the click listener
        // compare against the stored value.
        rewardDay = FeatureConfig.getInt("get_reward_day", 0);
        adHelper = new AdBannerLoader();
        setContentView(R.layout.dialog_check_in);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Stretches the dialog window to the screen size held by ScreenUtils.
        lp.width = ScreenUtils.screenWidth;
        lp.height = ScreenUtils.screenHeight;
        dialogWindow.setAttributes(lp);
        checkInView = (CheckInView) findViewById(R.id.checkInView);
        bottomAd = (FrameLayout) findViewById(R.id.bottom_ad);
        rewardButton = (Button) findViewById(R.id.open);
        rewardButton.setBackgroundResource(R.drawable.bg_check_in_btn);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(buildTitle());
        // The click listener reads this dialog's package-visible fields directly, so those fields
        // must stay reachable within the package.
        rewardButton.setOnClickListener(new CheckInClickListener(this));
        loadAd();
        // The back key does not close the dialog; the delayed runnable after a tap dismisses it.
        setCancelable(false);
    }

    /**
     * onStart, onStop and onDetachedFromWindow forward the dialog lifecycle to the banner loader.
     */
    @Override
    protected void onStart() {
        super.onStart();
        adHelper.onStart(getContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        adHelper.onStop(getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        adHelper.onDestroy(getContext());
    }

    private void loadAd() {
        // The banner loads with the "login" key only when PAY_AD is false; otherwise its container
        // is hidden.
        if (!FeatureConfig.getBoolean("PAY_AD")) {
            bottomAd.setVisibility(View.VISIBLE);
            adHelper.loadBanner(getContext(), bottomAd, "login");
        } else {
            bottomAd.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the animation starts once the dialog is showing.
        checkInView.startAnimation();
    }

    public void refreshCheckIn() {
        long checkInTime = FeatureConfig.getLong("user_check_in_time", -1L);
        dayCount = FeatureConfig.getInt("user_check_in_day_count", 1);
        // Once the stored count reaches 7, nothing is recalculated and the dialog is not shown
        // again.
        if (dayCount < 7) {
            if (checkInTime != -1) {
                Calendar lastRecordCal = Calendar.getInstance();
                int lastRecordYear, currentYear, lastRecordDayOfYear, currentDayOfYear;
                lastRecordCal.setTime(new Date(checkInTime));
                Calendar currentCal = Calendar.getInstance();
                currentCal.setTime(new Date());
                lastRecordYear = lastRecordCal.get(Calendar.YEAR);
                currentYear = currentCal.get(Calendar.YEAR);

                lastRecordDayOfYear = lastRecordCal.get(Calendar.DAY_OF_YEAR);
                currentDayOfYear = currentCal.get(Calendar.DAY_OF_YEAR);

                // Already checked in today: no state changes and no dialog.
                if (lastRecordYear == currentYear && lastRecordDayOfYear == currentDayOfYear) {
                    return;
                }
                if (lastRecordYear != currentYear) {
                    // Across a year change, the streak continues only from the last day of the
                    // previous year to day 1. For example, day 366 of a leap year followed by day
                    // 1 increments the count; any other gap resets it to 1.
                    if (currentDayOfYear == 1 && currentYear == lastRecordYear + 1) {
                        if (lastRecordDayOfYear == daysInYear(lastRecordYear)) {
                            dayCount++;
                        } else {
                            dayCount = 1;
                        }
                    } else {
                        dayCount = 1;
                    }
                } else {
                    // In the same year a step of 1 continues the streak. For example, last day 40,
                    // today 41 and a stored count of 2 give 3. A larger gap resets the count to 1,
                    // and a negative step returns without showing.
                    int currentStep = currentDayOfYear - lastRecordDayOfYear;
                    if (currentStep < 0) {
                        return;
                    }
                    if (currentStep == 1) {
                        dayCount++;
                    } else {
                        dayCount = 1;
                    }
                }
            } else {
                // No check-in time was ever stored, so the streak starts at day 1.
                dayCount = 1;
            }

            if (checkInView != null) {
                // The view gets zero-based positions (dayCount - 1); the click listener later
                // opens position dayCount.
                checkInView.setStep(dayCount - 1);

                checkInView.setOpenState(dayCount - 1);
                checkInView.setClosedState(rewardDay);
            }

            // The text is chosen by the same reward-day test that the click listener uses to claim
            // rewards.
            if (isRewardDay(dayCount)) {
                rewardButton.setText(getContext().getString(R.string.Obtain_reward));
            } else {
                rewardButton.setText(getContext().getString(R.string.Check_in));
            }
            show();
        }
    }

    /**
     * Days 1, 3 and 7 of the streak carry a reward.
     */
    final boolean isRewardDay(int day) {
        return day == 1 || day == 3 || day == 7;
    }

    /**
     * The first line is the Continue string wrapped in "@" marks, which remain in the text, drawn
     * at 24dp in the highlight color. The line break and the Continue_log text are drawn black at
     * 20dp. Both span ranges are measured from highlightString, so it must match the start of
     * titleString.
     */
    private SpannableStringBuilder buildTitle() {
        String highlightString = "@" + getContext().getString(R.string.Continue) + "@";
        String titleString = highlightString + "\n" + getContext().getString(R.string.Continue_log);
        SpannableStringBuilder ssb = new SpannableStringBuilder(titleString);
        ForegroundColorSpan highlightColorSpan = new ForegroundColorSpan(Color.parseColor("#f1572c"));
        AbsoluteSizeSpan highlightSizeSpan = new AbsoluteSizeSpan(ScreenUtils.dpToPx(24.0F));
        ssb.setSpan(highlightColorSpan, 0, highlightString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(highlightSizeSpan, 0, highlightString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan restColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        AbsoluteSizeSpan restSizeSpan = new AbsoluteSizeSpan(ScreenUtils.dpToPx(20.0F));
        ssb.setSpan(restColorSpan, highlightString.length(), titleString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(restSizeSpan, highlightString.length(), titleString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private int daysInYear(int year) {
        // Gregorian leap-year rule: a year divisible by 400 gives 366, and one divisible by 100
        // but not by 400 gives 365.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            return 366;
        } else {
            return 365;
        }
    }
}
