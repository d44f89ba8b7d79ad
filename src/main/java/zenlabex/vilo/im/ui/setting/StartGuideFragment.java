/*
 * First-run guide that shows pages in a ViewPager above a square video and plays the part of the
 * video that belongs to the current page. Selecting a page seeks to its start offset in
 * StartGuideConfig and schedules message 2 for that page's duration. When the message fires,
 * StartGuideHandler replays the current page, so each page loops its own segment. Every exit path
 * and onDestroyView remove pending message 2, so no replay fires after the page is gone.
 */
package zenlabex.vilo.im.ui.setting;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.VideoView;

import cartooncam.vilo.im.R;

import java.lang.reflect.Field;

import zenlabex.vilo.im.base.widget.SpeedScroller;
import zenlabex.vilo.im.base.widget.indicator.CirclePageIndicator;
import zenlabex.vilo.im.ui.setting.adapter.GuideCallback;
import zenlabex.vilo.im.ui.setting.adapter.StartGuideAdapter;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.DensityUtils;

public class StartGuideFragment extends NavigationFragment implements ViewPager.OnPageChangeListener, GuideCallback, StartGuideConfig {
    ViewPager viewPager;
    private VideoView videoView;
    private StartGuideAdapter adapter;
    private int viewSize;
    private CirclePageIndicator indicator;
    private StartGuideHandler handler;
    private SpeedScroller scroller = null;
    @Override
    public View onCreateContentView(ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.layout_start_guide, null);
        // Three quarters of the screen width, for example 810 px on a 1080 px screen; used for the
        // adapter pages and the video size.
        viewSize = (int) (0.75 * DensityUtils.getScreenWidth());
        // Created on the thread that builds the view, so its messages run on that thread's looper.
        handler = new StartGuideHandler(this);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Needs viewPager already found, because the new scroller is set on that instance.
        initScroller();
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        adapter = new StartGuideAdapter(getActivity(), viewSize, this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // Page changes are received through the indicator rather than directly from the pager.
        indicator.setOnPageChangeListener(this);

        videoView = (VideoView) view.findViewById(R.id.video_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // Width and height both get viewSize, making the video square.
        params.height = params.width = viewSize;

        videoView.setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.start_guide));
        videoView.start();
        // The first loop is scheduled by hand for page 0, since no page-selected callback has run
        // yet; it fires after 2830 ms.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, pageDurations[0]);
        return view;
    }

    // Swap the pager's internal scroller to control the page switch duration
    private void initScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new SpeedScroller(getContext(), new AccelerateInterpolator());
            // Page switches are set to take 60 ms.
            int time = 60;
            scroller.setScrollDuration(time);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        Logger2.debug("StartGuideFragment", "onPageSelected:" + position);
        playPageVideo(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onGuideFinished() {
        exitPage();
    }


    /**
     * pos must be 0 to 3 to stay within the config arrays; for example, pos 2 seeks to 6750 and
     * replays after 3600 ms.
     */
    void playPageVideo(int pos) {
        videoView.seekTo(pageStartTimes[pos]);
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        // Removing first keeps a single pending loop message, even when pages change quickly.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, pageDurations[pos]);
    }

    @Override
    public boolean handleBackKey(int keyCode) {
        // Back leaves the guide and still returns the parent's result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
        }
        return super.handleBackKey(keyCode);
    }

    private void exitPage() {
        Logger2.debug("StartGuideFragment", "exitPage.");
        handler.removeMessages(2);
        popBack();
    }

    @Override
    public void onDestroyView() {
        handler.removeMessages(2);
        super.onDestroyView();
    }
}
