/*
 * Runs the splash screen: it plays the cached splash images as an animation, counts down the skip
 * duration and then hands over to the main screen. initViews records the start time, posts the
 * first one-second tick to MessageHandler and reads SplashPageInfo; a missing splash, a failure
 * during setup or a used-up limited-show splash goes straight to skipToMain. Each tick runs
 * countDown, which posts the next tick until remainingSeconds reaches 1. An image tap opens the H5
 * target and a tap on the skip text ends early; both, like the countdown, end in skipToMain, which
 * stops ticks and animation, reports the elapsed seconds and shows the main screen.
 */
package zenlabex.vilo.im.ui.startguide.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.FileListAnimator;

import java.util.ArrayList;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.startguide.IndexHolder;
import zenlabex.vilo.im.logic.startguide.SplashPageInfo;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.prefs.FeatureConfig;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.AppUtils;
import re.vilo.framework.utils.thread.BackgroundExecutor;

public class OpeningPageFragment extends NavigationFragment implements View.OnClickListener {

    private final String tag = getClass().getSimpleName() + this;
    /**
     * Seconds left on the countdown, -1 until a valid SplashPageInfo sets it from mSkipDuration;
     * countDown ends the splash once it is 1 or less.
     */
    int remainingSeconds = -1;
    ImageView imageView;
    TextView skipTextView;
    RelativeLayout skipLayout;
    /**
     * The fragment is passed both as the direct target and as the weakly held reference that gates
     * each tick.
     */
    MessageHandler handler6 = new MessageHandler(this, this);
    private ArrayList<String> imagePaths;
    private FileListAnimator animator;
    long startTime;
    private SplashPageInfo splashInfo;

    public static OpeningPageFragment newInstance() {
        return new OpeningPageFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the fragment resumes as the shown page while the countdown already sits at 1, the
        // splash ends with the elapsed time, e.g. a start 4200 ms ago reports 4.2 seconds.
        if (FragmentRouter.getInstance().isShowing(getClass()
                .getSimpleName(), FragmentRouter.getInstance().getNavigator())) {
            Logger2.info(tag, "current READ_THE_SECOND=" + this.remainingSeconds);
            if (this.remainingSeconds == 1) {
                long endTime = System.currentTimeMillis();
                float duration = (endTime - this.startTime) / 1000.0f;
                skipToMain(duration);
                Logger2.info(tag, "showtakephilm");
            }
        }
    }

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = View.inflate(getActivity(), R.layout.fragment_app_open_page, null);
        initViews(fragmentView);
        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View contentView) {
        startTime = System.currentTimeMillis();
        // First tick one second out; countDown posts each next tick. It is posted before the
        // splash checks, so a skipToMain below removes it again.
        handler6.sendEmptyMessageDelayed(0, 1000);
        splashInfo = SplashPageInfo.getSplashPageInfo();
        imageView = (ImageView) contentView.findViewById(R.id.iv_open_page);
        skipTextView = (TextView) contentView.findViewById(R.id.tv_second_skip);
        skipLayout = (RelativeLayout) contentView.findViewById(R.id.rl_skip);
        // Without valid splash info the image is hidden and the splash ends at once, reporting 1
        // second.
        if (CommonUtil.isValid(splashInfo)) {
            skipLayout.setVisibility(View.VISIBLE);
            remainingSeconds = splashInfo.mSkipDuration;
            imagePaths = splashInfo.mFileNames;
            int animDuration = splashInfo.mAnimationDuration;
            try {
                // A non-empty H5 value that is not a web URL marks a limited-show splash:
                // click_count goes up by one each time this branch starts the animation, and once
                // it reaches getSkipCount() the splash is skipped. With a skip count of 3 it plays
                // at counts 0, 1 and 2 and is skipped at 3.
                if (!TextUtils.isEmpty(splashInfo.mH5URL) && (!Patterns.WEB_URL.matcher(splashInfo.mH5URL).matches())) {
                    int splashNumber = FeatureConfig.getInt("click_count", 0);
                    if (splashInfo.getSkipCount() <= splashNumber) {
                        imageView.setVisibility(View.GONE);
                        skipLayout.setVisibility(View.GONE);
                        skipToMain(1d);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        if (imagePaths != null && imagePaths.size() > 0) {
                            if (animDuration == 0) {
                                animator = new FileListAnimator(imageView, imagePaths, 1L);
                            } else {
                                // Spreads the animation evenly over the frames, e.g. 3 seconds
                                // over 4 images gives 750 ms per image; a zero duration uses 1 ms
                                // per frame.
                                animator = new FileListAnimator(imageView, imagePaths,
                                        (long) (animDuration * 1000.0f / imagePaths.size()));
                            }

                            animator.start();
                            splashNumber += 1;
                            FeatureConfig.setInt("click_count", splashNumber);
                        }
                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    // A null mFileNames throws here, and the catch below then hides the image and
                    // ends the splash.
                    Logger2.info(tag, "mOpeningPagePathArray=" + imagePaths.size() + "animDuration=" + animDuration + "skipduration=" + splashInfo.mSkipDuration);
                    if (imagePaths != null && imagePaths.size() > 0) {
                        if (animDuration == 0) {
                            animator = new FileListAnimator(imageView, imagePaths, 1L);
                        } else {
                            animator = new FileListAnimator(imageView, imagePaths,
                                    (long) (animDuration * 1000.0f / imagePaths.size()));
                        }
                        animator.start();
                    }
                }
            } catch (Exception e) {
                // Any exception during splash setup hides the image and ends the splash at once,
                // reporting 1 second.
                imageView.setVisibility(View.GONE);
                skipToMain(1d);
            }
        } else {
            imageView.setVisibility(View.GONE);
            Logger2.info("OpeningPageFragment", "mSplashPageInfo is null System.currentTimeMillis()=" + System.currentTimeMillis());
            skipToMain(1d);
        }
        skipTextView.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public boolean handleBackKey(int keyCode) {
        // The back key is consumed without navigating, so back cannot leave the splash; other keys
        // pass through.
        boolean isBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBack = true;
        }
        return isBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open_page:
                // Image taps act only when both the splash info and its H5 value are valid; the
                // countdown and animation stop, and the time until the tap is reported, before the
                // H5 value is used.
                if (CommonUtil.isValid(splashInfo)) {
                    if (CommonUtil.isValid((Object) splashInfo.mH5URL)) {
                        handler6.removeMessages(0);
                        if (animator != null) {
                            animator.pause();
                        }
                        long endTime = System.currentTimeMillis();
                        double duration = (endTime - startTime) / 1000.0;
                        reportDuration(duration);
                        // A web URL goes to FragmentRouter.showAdWebView with -1 as the second
                        // argument.
                        if (Patterns.WEB_URL.matcher(splashInfo.mH5URL).matches()) {
                            FragmentRouter.getInstance().showAdWebView(splashInfo.mH5URL, -1);
                        } else {
                            // Any other H5 value is read as a numeric tip index. A non-zero skip
                            // count is first written to click_count, which makes the limited-show
                            // branch in initViews skip this splash on later launches.
                            if (splashInfo.getSkipCount() != 0) {
                                FeatureConfig.setInt("click_count", splashInfo.getSkipCount());
                            }
                            try {
                                Integer startVersion = CommonUtil.parseVersionCode(splashInfo.getAppVerison());
                                String versionName = AppUtils.getVersionName(getContext());
                                // Strips a trailing .debug so that, e.g., 2.1.0.debug is compared
                                // as 2.1.0.
                                if (versionName.endsWith(".debug")) {
                                    versionName = versionName.substring(0, versionName.length() - ".debug".length());
                                }
                                Integer currentVersionCode = CommonUtil.parseVersionCode(versionName);
                                int tipIndex = Integer.parseInt(splashInfo.mH5URL);
                                // The tip index is stored only when the running version is at
                                // least the splash's app version, otherwise -1 is stored; a
                                // non-numeric H5 value makes parseInt throw, and the catch then
                                // just ends the splash.
                                if (currentVersionCode >= startVersion) {
                                    IndexHolder.getInstance().setIndex(tipIndex);
                                } else {
                                    IndexHolder.getInstance().setIndex(-1);
                                }
                                skipToMain(1d);

                            } catch (Exception e) {
                                skipToMain(1d);
                            }

                        }
                        BackgroundExecutor.postDelayed(new OpeningPageFinishRunnable(this), 1000);

                    }
                }
                break;
            case R.id.tv_second_skip:
                // Skip taps send their own event and report the seconds shown so far.
                YoYoAgent.sendEvent(21703);
                long endTime = System.currentTimeMillis();
                float duration = (endTime - startTime) / 1000f;
                skipToMain(duration);
                break;
        }
    }

    /**
     * Removes pending ticks so countDown cannot fire again, pauses any animation, reports the
     * duration, shows the main screen and posts the delayed navigation runnable.
     */
    private void skipToMain(double duration) {
        handler6.removeMessages(0);
        if (animator != null) {
            animator.pause();
        }
        reportDuration(duration);
        FragmentRouter.getInstance().showTakeZenlabex();
        BackgroundExecutor.postDelayed(new OpeningPageDelayRunnable(this), 1000);
    }

    private void reportDuration(double duration) {
        YoYoAgent.sendEventWithPairs(21704, "duration", duration + "");
    }

    /**
     * Removing any queued tick first keeps at most one pending. Above 1 it decrements and
     * reschedules; at 1 or below it ends the splash and reports mSkipDuration as the duration.
     * With mSkipDuration 3, the ticks at 1 s and 2 s leave 2 and then 1, and the tick at 3 s ends
     * the splash.
     */
    final void countDown() {
        handler6.removeMessages(0);
        Logger2.info(tag, "READ_THE_SECOND=" + this.remainingSeconds);
        if (this.remainingSeconds > 1) {
            this.remainingSeconds--;
            handler6.sendEmptyMessageDelayed(0, 1000);
        } else if (CommonUtil.isValid(splashInfo)) {
            skipToMain(splashInfo.mSkipDuration * 1d);
        }
    }
}
