/*
 * Two-page switcher between Video and Photo modes, built on a ClipViewPager sized from the screen
 * and scrolled by a ViewPagerScroller with a 500 ms duration. The view listens to its own pager
 * and acts only once scrolling settles. It then records the new page, tells the PositionCallback
 * and recolors the tab labels, and updates the guide image while autoSwitch is set. Any drag or
 * settle hides the guide.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import java.util.ArrayList;
import java.util.List;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.ZenlabexApp;
import re.vilo.framework.utils.DensityUtils;

public class TakeTypePagerView extends RelativeLayout implements
        ViewPager.OnPageChangeListener {
    ClipViewPager viewPager;
    TypeButtonPagerAdapter pagerAdapter;
    List<TextView> tabViews = new ArrayList<>();
    Integer[] tabTitles = new Integer[] { R.string.Video, R.string.Photo};
    int currentPage = 0;
    PositionCallback selectionListener;
    boolean autoSwitch;
    ImageView guideImage;

    public TakeTypePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.button_pager_view, this);
        viewPager = (ClipViewPager) findViewById(R.id.button_flow);
        guideImage = (ImageView) findViewById(R.id.iv_guide_video_to_emoji);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth()/6;
        // For example, 1920x1080 at 3x density gives a width of 1080/6 = 180 px and a height of
        // (1920-1080-132)*53/248 = 151 px.
        layoutParams.height = (DensityUtils.getScreenHeight()- DensityUtils.getScreenWidth()-DensityUtils.dp2px(44))* 53/248;
        viewPager.setLayoutParams(layoutParams);
        initPager();

    }

    private void initPager() {
        pagerAdapter = new TypeButtonPagerAdapter(this, getContext());
        viewPager.setAdapter(pagerAdapter);
        // setOnPageChangeListener replaces any listener set earlier rather than adding a second
        // one.
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageMargin(DensityUtils.dp2px(10));


        ViewPagerScroller scroller = new ViewPagerScroller(FragmentRouter.getActivity());
        scroller
                .setScrollDuration(500);
        scroller.attachToViewPager(viewPager);

        // Touches on this container go to TypePagerTouchListener.
        setOnTouchListener(new TypePagerTouchListener(this));
    }


    /**
     * Only page 0 can show the guide, and only when the install type is not 0; every other case
     * hides it.
     */
    public void updateGuideVisibility(int position) {
        if (position == 0) {
            if (ZenlabexApp.getInstallType() == 0) {
                if (guideImage.getVisibility() == VISIBLE) {
                    guideImage.setVisibility(GONE);
                }
            } else
                guideImage.setVisibility(VISIBLE);

        } else {
            guideImage.setVisibility(GONE);
        }
    }

    public void hideGuide() {
        guideImage.setVisibility(GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Selection is handled in onPageScrollStateChanged instead, so callbacks fire once per settled
     * change, not for pages passed on the way.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {

            // Because the comparison is with currentPage, settling back on the same page notifies
            // nothing.
            if (viewPager.getCurrentItem() != currentPage) {
                currentPage = viewPager.getCurrentItem();
                if (null!=selectionListener){
                    selectionListener.onPageChanged(currentPage);
                }

                if(tabViews != null && tabViews.size() > 0) {
                    for (int i=0; i<tabViews.size(); i++) {
                        // Tab views are matched to pages by index.
                        if (i == viewPager.getCurrentItem()){
                            tabViews.get(i).setTextColor(Color.BLACK);
                        }else{
                            tabViews.get(i).setTextColor(0xFF9B9B9B);
                        }
                    }
                }
            }

            if (autoSwitch) {
                updateGuideVisibility(viewPager.getCurrentItem());
            }
        } else {
            // While dragging or settling the guide stays hidden; it comes back only through
            // autoSwitch once the pager is idle.
            hideGuide();
        }
    }
}
