/*
 * Smooth scroller that takes its direction from the owning ScrollSpeedLinearLayoutManager and its
 * speed from that manager's scrollSpeed field.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

class SpeedControlledSmoothScroller extends LinearSmoothScroller {

    final ScrollSpeedLinearLayoutManager layoutManager;

    SpeedControlledSmoothScroller(ScrollSpeedLinearLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    // This controls the direction of smooth scrolling
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Returns milliseconds per pixel. Example: scrollSpeed 3 on a density-2 screen gives 1.5
        // ms per pixel, so a larger scrollSpeed scrolls slower.
        return layoutManager.scrollSpeed / displayMetrics.density;
    }
}
