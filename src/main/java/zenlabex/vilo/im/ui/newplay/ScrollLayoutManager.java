/*
 * Lays items out in one horizontal row: each item advances by its width plus a fixed offset, the
 * vertical offset is always 0 and every item keeps scale 1.
 */
package zenlabex.vilo.im.ui.newplay;

import android.content.Context;
import android.view.View;

import zenlabex.vilo.im.ui.takephotos.view.CustomLayoutManager;

public class ScrollLayoutManager extends CustomLayoutManager {
    
    private int offset = 0;
    
    public ScrollLayoutManager(Context context, int offset) {
        super(context);
        this.offset = offset;
    }
    
    public ScrollLayoutManager(Context context, int offset, boolean autoCenterYes) {
        super(context, autoCenterYes);
        this.offset = offset;
    }
    
    @Override
    protected float getItemSpacing() {
        // Item width plus offset, truncated to int. For example, itemWidth 120.5 and offset 10
        // give 130.
        return (int)(itemWidth * 1f + offset);
    }
    
    @Override
    protected void calculateItemLayout() {
        
    }
    
    @Override
    protected float getVisibleEnd() {
        // The visible window is measured relative to startX, so it moves with scrolling.
        return getAvailableWidth() - startX;
    }
    
    @Override
    protected float getVisibleStart() {
        // The window starts one item width past the left padding, so an item whose left edge is
        // off screen still counts as visible while any part of it shows.
        return -itemWidth  - getPaddingLeft() - startX;
    }
    
    @Override
    protected int getOffsetX(float x) {
        return (int)x;
    }
    
    @Override
    protected int getOffsetY(float y) {
        return 0;
    }
    
    @Override
    protected void applyTransform(View view, float x) {
        // getScale returns 1, so views are always drawn unscaled.
        float scale = getScale((int)x);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
    
    @Override
    protected float getItemPosition(View view) {
        // An item's position is its left edge relative to startX, in the same frame as
        // getVisibleStart and getVisibleEnd.
        return view.getLeft() - startX;
    }
    
    private float getScale(int itemLeft) {
        return 1;
    }
}
