/*
 * LinearLayoutManager whose smooth scrolls run through SpeedControlledSmoothScroller and whose
 * layout passes do not let an IndexOutOfBoundsException escape.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    float scrollSpeed = 0.5f;

    private Context context;

    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller gets this manager as well as the context, so how fast the scroll runs is
        // decided in SpeedControlledSmoothScroller.
        LinearSmoothScroller linearSmoothScroller = new SpeedControlledSmoothScroller(this, recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
