/*
 * Item decoration that puts a fixed gap of spacing pixels to the left of every word card.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WordCardSpacingDecoration extends RecyclerView.ItemDecoration {

    final EditWordCardTabView tabView;
    private int spacing;

    WordCardSpacingDecoration(EditWordCardTabView tabView, int spacing) {
        this.tabView = tabView;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left edge is set, so the first card is indented too and the last card has no
        // trailing gap. The other edges stay at the zero RecyclerView starts them with.
        outRect.left = spacing;
    }
}
