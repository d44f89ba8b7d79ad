/*
 * Resolves a single tap to the RecyclerView child under the touch point. It passes that child's
 * ViewHolder to the owning listener's onItemClick.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ItemClickTouchListener itemTouchListener;

    TapGestureListener(ItemClickTouchListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View childView = itemTouchListener.recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A tap on empty space finds no child and raises no click.
        if (childView != null) {
            RecyclerView.ViewHolder viewHolder = itemTouchListener.
                    recyclerView.getChildViewHolder(childView);
            itemTouchListener.onItemClick(viewHolder);

        }
        // Returns true whether or not an item was hit.
        return true;
    }
}
