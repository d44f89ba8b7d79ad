/*
 * A grid layout manager for the live album list that catches any exception thrown while laying out
 * children, prints the stack trace and carries on instead of crashing. The constructors only pass
 * their arguments through to GridLayoutManager.
 */
package zenlabex.vilo.im.ui.album;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LiveGridLayoutManager extends GridLayoutManager {
	
	public LiveGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public LiveGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public LiveGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// A failure here is printed and not rethrown, so the caller sees a normal return from the
		// layout pass.
		try {
			super.onLayoutChildren(recycler, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
