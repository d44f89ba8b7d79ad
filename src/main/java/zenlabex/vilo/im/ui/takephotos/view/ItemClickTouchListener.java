/*
 * Turns taps on a RecyclerView into onItemClick calls carrying the tapped item's ViewHolder. Every
 * touch event is fed to a gesture detector. The detector's TapGestureListener finds the child
 * under the tap and calls back into the subclass.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public abstract class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    RecyclerView recyclerView;

    private GestureDetectorCompat gestureDetector;

    public ItemClickTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new TapGestureListener(ItemClickTouchListener.this));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false only observes the event, leaving scrolling and child touches to the list
        // itself.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
