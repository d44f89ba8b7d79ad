/*
 * A ViewPager that moves a side page to the centre when it is tapped. dispatchTouchEvent looks up
 * the child under the finger and records the raw x on ACTION_DOWN. On ACTION_UP it jumps to the
 * touched child's adapter position, unless the press began in the central band. Every event still
 * passes to ViewPager, so swipes keep working.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import re.vilo.framework.utils.DensityUtils;

/**
 * 点击两侧的页面时，将其切换到中央
 */
public class ClipViewPager extends ViewPager {

    int pressedIndex = -1;//被点选的页面

    /**
     * Raw screen x of the last ACTION_DOWN; ACTION_UP reads it to decide whether the press began
     * on the centre page.
     */
    float downX;

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = findChildAt(ev);

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                downX = ev.getRawX();
                // The central band spans half the screen width plus or minus a tenth, using
                // integer division; on a 1080-pixel screen that is 432 to 648.
                if (downX >= DensityUtils.getScreenWidth() / 2 - DensityUtils.getScreenWidth() / 10 && downX <= DensityUtils.getScreenWidth() / 2 + DensityUtils.getScreenWidth() / 10) {
                    pressedIndex = getCurrentItem();
                } else {
                    if (v != null)//手指点击處是一個有效的childview，将其置位注意力目标
                        pressedIndex = indexOfChild(v);
                }
            }
            break;

            case MotionEvent.ACTION_UP: {
                if ((downX >= DensityUtils.getScreenWidth() / 2 - DensityUtils.getScreenWidth() / 10 && downX <= DensityUtils.getScreenWidth() / 2 + DensityUtils.getScreenWidth() / 10) || v == null) {
                    //点击中央页面时不做任何处理
                } else {
                    //手指离屏时所在的childview进入视野中央
                    setCurrentItem(positionOf(v));
                }

            }
            break;

        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Adapter position of a page child, worked out from its layout offset to the current page
     * (pages of equal width).
     */
    private int positionOf(View child) {
        // Example: with current item 3, a child offset of 620 pixels, width 580 and page margin 20
        // give 3 + round(620 / 600) = 4.
        return getCurrentItem() + Math.round((child.getLeft() - getPaddingLeft() - getScrollX()) / (float) (child.getWidth() + getPageMargin()));
    }

    /**
     * 判断手指目前触摸的是哪个childview
     */
    private View findChildAt(MotionEvent ev) {

        View target = null;

        int childCount = getChildCount();

        int location[] = new int[2];

        // The first matching child in child order wins; strict inequalities mean a touch exactly
        // on an edge matches nothing, and null is returned.
        for (int i = 0; i < childCount; i++) {

            getChildAt(i).getLocationOnScreen(location);

            int left = location[0];
            int top = getTop();
            int right = location[0] + getChildAt(i).getWidth();
            int bottom = getBottom();

            if (ev.getRawX() > left && ev.getRawX() < right && ev.getY() > top && ev.getY() < bottom) {
                target = getChildAt(i);
                break;
            }
        }
        return target;
    }

}
