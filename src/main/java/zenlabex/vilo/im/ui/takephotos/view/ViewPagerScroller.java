/*
 * Scroller that ignores requested durations and always scrolls over scrollDuration.
 * attachToViewPager swaps it into a ViewPager by reflection, so that pager's page changes run at
 * this pace.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {
    private int scrollDuration = 2000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is discarded. Both overloads use scrollDuration, which is 2000 ms
        // unless setScrollDuration changed it.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void attachToViewPager(ViewPager vp) {
        try {
            // Relies on ViewPager's private mScroller field. On any exception the trace is printed
            // and the pager keeps its own scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(vp, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
