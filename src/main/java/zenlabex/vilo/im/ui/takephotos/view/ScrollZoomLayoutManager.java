/*
 * Supplies CustomLayoutManager's geometry hooks for one horizontal row: items are spaced by their
 * width plus zoomOffset pixels, have no vertical offset, and have positions measured from startX.
 * Each item's scale is set from computeScale applied to its position truncated to an int.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.view.View;

public class ScrollZoomLayoutManager extends CustomLayoutManager {

    private int zoomOffset = 0;//多少个像素

    public ScrollZoomLayoutManager(Context context, int offset) {
        super(context);
        zoomOffset = offset;

    }

    public ScrollZoomLayoutManager(Context context, int offset, boolean enableTranslateZ) {
        super(context, enableTranslateZ);
        zoomOffset = offset;
    }

    @Override
    protected float getItemSpacing() {
        // For example, itemWidth 200 and zoomOffset -20 give a spacing of 180, so neighbours
        // overlap by 20 px; a positive offset leaves a gap. The result is truncated to whole
        // pixels.
        return (int) (itemWidth * 1.0f + zoomOffset);
    }

    @Override
    protected void calculateItemLayout() {

    }

    @Override
    protected float getVisibleEnd() {
        return getAvailableWidth() - startX;
    }

    @Override
    protected float getVisibleStart() {
        // In item positions (left edge minus startX), the visible range runs from one item width
        // before the left padding up to getAvailableWidth().
        return -itemWidth - getPaddingLeft() - startX;
    }

    @Override
    protected int getOffsetX(float offset) {
        return (int) offset;
    }

    @Override
    protected int getOffsetY(float offset) {
        return 0;
    }

    @Override
    protected void applyTransform(View itemView, float position) {
        float scale = computeScale((int) position);
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }

    private float computeScale(int x) {
        if (x < 0)
            return 1;
        return 1;
    }


    @Override
    protected float getItemPosition(View itemView) {
        return itemView.getLeft() - startX;
    }


}
