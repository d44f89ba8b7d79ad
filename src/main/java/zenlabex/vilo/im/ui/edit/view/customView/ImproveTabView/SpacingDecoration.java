/*
 * Item decoration that gives every grid cell the same fixed left, right and bottom offsets in
 * pixels, with no top offset.
 */
package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int sideSpacing, bottomSpacing;

    public SpacingDecoration(int sideSpacing, int bottomSpacing) {
        this.sideSpacing = sideSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top stays untouched, so rows are separated only by bottomSpacing.
        outRect.bottom = bottomSpacing;
        outRect.left = sideSpacing;
        outRect.right = sideSpacing;
    }
}
