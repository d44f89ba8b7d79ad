/*
 * ViewPager whose swipe paging is off while scrollEnabled is false, leaving page changes to code.
 */
package re.vilo.framework.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    protected final String tag = "NoScrollViewPager";
    /**
     * There is no setter here; returning false from both touch methods lets touches pass on
     * instead of turning pages.
     */
    boolean scrollEnabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled)
            return false;

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (!scrollEnabled)
            return false;

        return super.onInterceptTouchEvent(event);
    }
}
