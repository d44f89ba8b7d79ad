/*
 * Shows the first-run guide or skips straight to MainActivity. Once ZenlabexApp is marked
 * initialized, creation goes directly to MainActivity. Otherwise it sets the mark, starts the
 * preload jobs, and shows the guide only for install type 1. The guide is a ViewPager over a
 * looping video: each page maps to a segment given by pageStartTimes and pageDurations.
 * SlideHandler's message 2 keeps seeking back to the current segment until onGuideFinished stops
 * the loop and opens MainActivity.
 */
package zenlabex.vilo.im.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.VideoView;

import cartooncam.vilo.im.R;

import java.lang.reflect.Field;

import zenlabex.vilo.im.base.widget.SpeedScroller;
import zenlabex.vilo.im.base.widget.indicator.CirclePageIndicator;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.setting.StartGuideConfig;
import zenlabex.vilo.im.ui.setting.adapter.GuideCallback;
import zenlabex.vilo.im.ui.setting.adapter.StartGuideAdapter;
import zenlabex.vilo.im.ui.startguide.preload.PreLoadTaskController;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseFragmentActivity;
import re.vilo.framework.utils.DensityUtils;

public class StartGuideActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, GuideCallback, StartGuideConfig {

	/**
	 * Package-private because SlideHandler reads the current item from it.
	 */
	ViewPager pager;
	private StartGuideAdapter adapter;
	private int frameSize;
	private VideoView videoView;
	private CirclePageIndicator pageIndicator;

	/**
	 * Stays null unless initView ran.
	 */
	private SlideHandler handler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger2.debug("StartGuideActivity", "onCreate");

		setContentView(R.layout.layout_start_guide);

		// Once the flag is set, the guide and preload are skipped; startMainActivity finishes this
		// activity, and the return ends onCreate.
		if (ZenlabexApp.isInitialized()) {
			startMainActivity(22);
			Logger2.error("StartGuideActivity", "mRunFlag  startMainActivity");
			return;
		} else {
			// The flag is set before preload starts, so any later creation takes the branch above.
			ZenlabexApp.setInitialized(true);

			PreLoadTaskController.startBackgroundJobs();

			PreLoadTaskController.startPreload(getBaseContext(), null);
		}

		// Only install type 1 gets the video guide; every other type opens MainActivity at once.
		if (ZenlabexApp.getInstallType() == 1) {
			Logger2.warning("StartGuideActivity", "initStartVideoView");
			initView();
		} else {
			Logger2.warning("StartGuideActivity", "doLoadTask");
			startMainActivity(22);
		}

	}

	/**
	 * 视图初始化
	 */
	private void initView() {
		Logger2.debug("StartGuideActivity", "initView");

		// The frame is 75% of the screen width, e.g. a 1080 px wide screen gives 810.
		frameSize = (int) (DensityUtils.getScreenWidth() * 0.75);

		handler = new SlideHandler(this);

		pager = (ViewPager) findViewById(R.id.view_pager);
		// Must follow findViewById, because setScrollerSpeed installs its scroller on pager.
		setScrollerSpeed();

		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		adapter = new StartGuideAdapter(this, frameSize, this);
		pager.setAdapter(adapter);
		pageIndicator.setViewPager(pager);
		pageIndicator.setOnPageChangeListener(this);

		videoView = (VideoView) findViewById(R.id.video_view);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
		// Setting width and height both to frameSize makes the video square.
		lp.width = lp.height = frameSize;
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.start_guide));
		videoView.start();

		// Starts the loop for page 0: after pageDurations[0] ms, the handler seeks back to page
		// 0's start.
		handler.removeMessages(2);
		handler.sendEmptyMessageDelayed(2, pageDurations[0]);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void startMainActivity(int requestCode) {
		Intent intent = new Intent(StartGuideActivity.this, MainActivity.class);
		// MainActivity receives the install type as isFirstComeIn and the request code as type;
		// finish() then removes the guide, so going back does not return to it.
		intent.putExtra("isFirstComeIn", ZenlabexApp.getInstallType());
		intent.putExtra("type", requestCode);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.stay_no_change, R.anim.stay_no_change);
		finish();
	}

	private SpeedScroller scroller = null;

	// 通过反射替换 ViewPager 的 mScroller
	private void setScrollerSpeed() {
		try {
			Field mScroller = null;
			// If the private field is missing or cannot be set, the exception is printed and the
			// pager keeps its default scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateInterpolator();

			scroller = new SpeedScroller(this, sInterpolator);
			scroller.setScrollDuration(60);

			mScroller.set(pager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Logger2.debug("StartGuideActivity", "onPageSelected:" + position);
		// Selecting a page, by a swipe or by nextPage, jumps the video to that page's segment and
		// restarts the loop timer.
		seekAndPlay(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger2.debug("StartGuideActivity", "onResume");

		YoYoAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		YoYoAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// handler is null when initView never ran; removing message 2 stops a pending seekAndPlay
		// after destroy.
		if (handler != null) {
			handler.removeMessages(2);
		}
		super.onDestroy();
	}

	public void nextPage() {
		int position = pager.getCurrentItem() + 1;
		// Moves only while the next index is below titles.length, so on the last page nothing
		// happens, e.g. index 3 with 4 titles.
		if (position > 0 && position < titles.length) {
			pager.setCurrentItem(position);
		}
	}

	@Override
	public void onGuideFinished() {
		// Stops the loop before leaving, so no seek fires while MainActivity opens.
		handler.removeMessages(2);
		startMainActivity(22);
	}

	final void seekAndPlay(int position) {
		// position must be a valid index into both pageStartTimes and pageDurations.
		videoView.seekTo(pageStartTimes[position]);
		if (!videoView.isPlaying()) {
			videoView.start();
		}

		// Clearing first leaves a single pending loop message, so the page's segment replays every
		// pageDurations[position] ms.
		handler.removeMessages(2);
		handler.sendEmptyMessageDelayed(2,
				pageDurations[position]);
	}
}
