/*
 * Forwards every touch on the view it is set on to the type pager's viewPager. It returns whether
 * the pager consumed the touch.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.view.MotionEvent;
import android.view.View;

class TypePagerTouchListener implements View.OnTouchListener {
    final TakeTypePagerView typePagerView;

    TypePagerTouchListener(TakeTypePagerView typePagerView) {
        this.typePagerView = typePagerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return typePagerView.viewPager.dispatchTouchEvent(event);
    }
}
