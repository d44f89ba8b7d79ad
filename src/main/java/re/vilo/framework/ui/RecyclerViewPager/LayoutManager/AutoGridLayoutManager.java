package re.vilo.framework.ui.RecyclerViewPager.LayoutManager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import re.vilo.framework.log.Logger2;

/**
 * GridLayoutManager that survives a layout pass racing with a data change (RecyclerView's
 * "Inconsistency detected" IndexOutOfBoundsException): it is only logged, and the next layout
 * pass repairs the screen.
 */
public class AutoGridLayoutManager extends GridLayoutManager {

    public AutoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger2.logException("AutoGridLayoutManager", e);
        }
    }
}
