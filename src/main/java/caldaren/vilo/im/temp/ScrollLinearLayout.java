/*
 * A RecyclerView LinearLayoutManager whose scrolling can be switched off at runtime. The flag is
 * ANDed with the parent's answer for both scroll directions.
 */
package caldaren.vilo.im.temp;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class ScrollLinearLayout extends LinearLayoutManager
{
	private boolean scrollEnabled = true;

	public ScrollLinearLayout(Context context)
	{
		super(context);
	}

	public ScrollLinearLayout(Context context, int orientation, boolean reverseLayout)
	{
		super(context, orientation, reverseLayout);
	}

	public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Passing false makes both canScroll methods return false, so the RecyclerView stops
	 * scrolling. Passing true restores the superclass's orientation-based answer.
	 */
	public void setScrollEnabled(boolean flag)
	{
		scrollEnabled = flag;
	}

	@Override public boolean canScrollHorizontally()
	{
		return scrollEnabled && super.canScrollHorizontally();
	}

	@Override public boolean canScrollVertically()
	{
		return scrollEnabled && super.canScrollVertically();
	}
}
