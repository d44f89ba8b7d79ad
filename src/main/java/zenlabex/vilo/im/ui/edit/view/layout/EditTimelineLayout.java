/*
 * Shows the clip's frames as a horizontal strip of thumbnails and converts between the strip's
 * scroll position and playback time. setFramesData must come first, because it fills
 * TimelineAdapter and sets frameDurations, totalDurationMs and totalWidth, which reportScrollTime
 * and onItemSelected read together with contentOffset. A scroll report passes the time to the
 * ValueListener in seconds and posts a SeekCompleteRunnable to the GL thread. onItemSelected goes
 * the other way and scrolls the strip to a frame's time. Scroll, touch, gesture and decoration
 * handling sit in helper classes that are handed this layout.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.logic.edit.ValueListener;
import zenlabex.vilo.im.ui.edit.filterlist.TimelineAdapter;
import zenlabex.vilo.im.ui.edit.event.EditBottomTypeSetEvent;
import zenlabex.vilo.im.ui.edit.view.ClipListCallback;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

public class EditTimelineLayout extends LinearLayout implements View.OnClickListener,
        ClipListCallback{

    /**
     * Width of adapter position 0 in the offset sums; it is computed once when the class loads, so
     * FragmentRouter must already have an activity at that point.
     */
    static final int thumbIconSize = DensityUtils.getDimenPx(FragmentRouter.getActivity(), R.dimen.edit_video_thumb_width);
    RecyclerView thumbList;
    int screenWidth;
    int totalWidth;
    /**
     * Extra pixel offset added in both the scroll-to-time and the time-to-scroll conversion.
     */
    int contentOffset;
    int scrollOffset;
    private View filterLayout;
    private TimelineAdapter timelineAdapter;
    private LinearLayoutManager layoutManager;
    private double totalDurationMs;
    private ValueListener timeListener;
    private double[] frameDurations;

    GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new TimelineScrollListener2(this);
    boolean scrollable = true;

    public EditTimelineLayout(Context context) {
        this(context, null);
    }

    public EditTimelineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTimelineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.edit_time_line_layout, this);
        screenWidth = DensityUtils.getScreenWidth();
        thumbList = (RecyclerView) findViewById(R.id.thumb_npa_layout);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        thumbList.setLayoutManager(layoutManager);
        timelineAdapter = new TimelineAdapter();
        thumbList.setAdapter(timelineAdapter);
        thumbList.addItemDecoration(new TimelineItemDecoration(EditTimelineLayout.this));
        Logger2.debug("EditTimelineLayout", ":halfWindow:" + screenWidth / 2 +
                ":icon_size:" + thumbIconSize);

        filterLayout = findViewById(R.id.filter_layout);
        filterLayout.setOnClickListener(this);
        thumbList.addOnScrollListener(new TimelineScrollListener(EditTimelineLayout.this));

        gestureDetector = new GestureDetector(getContext(), gestureListener);
        thumbList.setOnTouchListener(new TimelineTouchListener(this));
    }

    /**
     * Finds how far the strip has scrolled by summing the widths of the positions before the first
     * visible one and subtracting that view's x. With thumbIconSize 40, thumbWidth 100, item
     * durations 1.5 and 2.0, first position 2 at x -30 and contentOffset 0, the sum is 40 + 150 =
     * 190 and scrollX is 220.
     */
    final void reportScrollTime() {
        int item_width = TimelineAdapter.thumbWidth;
        int first = layoutManager.findFirstVisibleItemPosition();
        Logger2.debug("EditTimelineLayout", first + "我是fist破身体哦");
        View view = layoutManager.findViewByPosition(first);
        int viewWidth = 0;
        for (int i = 0; i < first; i++) {
            // Position 0 is thumbIconSize wide; each later position i holds item i-1 and is
            // frameDuration times thumbWidth wide, truncated to int at each step.
            if (i == 0) {
                viewWidth = viewWidth + thumbIconSize;
            } else {
                viewWidth = (int) (viewWidth + timelineAdapter.getItems().get(i - 1).frameDuration * item_width);
            }
        }
        float scrollX = contentOffset + viewWidth - view.getX();
        if (timeListener != null) {
            // With totalWidth 350 and totalDurationMs 3500, a scrollX of 220 gives a rate of about
            // 0.629 and about 2200 ms, which is reported as 2.2.
            float rate = scrollX / totalWidth;
            double curTime = rate * totalDurationMs;
            Logger2.debug("EditTimelineLayout", "onScroll:curTime:" + curTime +
                    ":fil:" + frameDurations.length +
                    ":tw:" + totalWidth +
                    ":rate:" + rate +
                    ":td:" + totalDurationMs);

            // onProgress receives seconds, and the seek is finished later on the GL thread.
            timeListener.onProgress(curTime / 1000);
            GlThreadRunner.post(new SeekCompleteRunnable(this));
        }
    }

    public void setFramesData(HashMap<Integer, FrameData> framesMap,
                              double[] durations, double totalDuration) {
        ArrayList<FrameData> items = new ArrayList<>();
        // Frames are read by the keys 0 to size-1 in order, so the map is expected to hold exactly
        // those keys.
        for (int i = 0; i < framesMap.size(); i++) {
            items.add(framesMap.get(i));
        }
        timelineAdapter.setItems(items);
        timelineAdapter.notifyDataSetChanged();

        frameDurations = durations;
        // totalDuration arrives in seconds and is kept in milliseconds.
        totalDurationMs = totalDuration * 1000;
        totalWidth = 0;
        int item_width = TimelineAdapter.thumbWidth;
        // totalWidth leaves out position 0, so the thumbIconSize header does not count toward the
        // time rate.
        for (FrameData item : timelineAdapter.getItems()) {
            totalWidth = (int) (totalWidth + item.frameDuration * item_width);
        }
        Logger2.debug("EditTimelineLayout", "======updateFramesData:" + items.size() +
                ":totalDuration:" + totalDurationMs +
                ":totalWidth:" + totalWidth);
    }

    public void reset() {
    }

    @Override
    public void onItemSelected(int position) {
        int item_width = TimelineAdapter.thumbWidth;
        float scrollX = (float) (totalWidth * frameDurations[position] / totalDurationMs);
        int first = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(first);
        if (view != null) {
            float x = view.getX();
            int viewWidth = 0;
            for (int i = 0; i < first; i++) {
                if (i == 0) {
                    viewWidth = viewWidth + thumbIconSize;
                } else {
                    viewWidth = (int) (viewWidth + timelineAdapter.getItems().get(i - 1).frameDuration * item_width);
                }
            }
            int scrollBy = Math.round(scrollX - (contentOffset + viewWidth - x));
            thumbList.scrollBy(scrollBy, 0);
        }
    }

    @Override
    public void onItemLabelChanged(int position, String label) {
        int index = timelineAdapter.indexOfUrl(label);
        Logger2.debug("EditTimelineLayout", "onFrameFileLoad:key:" + position +
                ":index:" + index +
                ":filePath:" + label);
        // Adapter positions run one ahead of item indexes, as in the width sums.
        timelineAdapter.notifyItemChanged(index + 1);
    }

    public void initNpaSize(int npaSize) {
        Logger2.debug("EditTimelineLayout", "initNPASize:" + npaSize);
        // An npaSize of 1 hides the adapter header; any other count shows it.
        if (npaSize == 1) {
            timelineAdapter.setShowHeader(false);
        } else {
            timelineAdapter.setShowHeader(true);
        }
        timelineAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDismissed(int npaSize) {
        Logger2.debug("EditTimelineLayout", "onNPASizeChanged:" + npaSize);
        if (npaSize == 1) {
            timelineAdapter.setShowHeader(false);
        } else {
            timelineAdapter.setShowHeader(true);
        }
    }

    @Override
    public void onDragStart() {
        Logger2.debug("EditTimelineLayout", "onFirstPlayComplete");
        // Posted to this view's message queue, so ScrollBackRunnable runs after the current
        // callback returns.
        post(new ScrollBackRunnable(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_layout:
                // Reaches EditTabBarLayout, which checks its filter tab when it receives
                // EditBottomTypeSetEvent.
                if (CommonUtil.isClickAllowed1s())
                    EventBus.post(new EditBottomTypeSetEvent(EditTabBarLayout.EDIT_BOTTOM_TYPE.FILTER));
                break;
        }
    }

    public void setTimeListener(ValueListener timeListener) {
        this.timeListener = timeListener;
    }
}
