/*
 * Finds which attached child of a RecyclerView spans the midpoint of the list along one axis,
 * using on-screen coordinates from getLocationOnScreen. The find methods scan children in layout
 * order and return the adapter position of the first child that passes the matching is-centered
 * test. Each is-centered method compares the child's span on one axis with the list's midpoint on
 * that axis.
 */
package re.vilo.framework.ui.RecyclerViewPager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterPositionHelper {

    public static int findCenterPositionHorizontal(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = recyclerView.getChildAt(i);
                if (isCenteredHorizontally(recyclerView, view)) {
                    return recyclerView.getChildPosition(view);
                }
            }
        }
        // When no child covers the center, the child count is returned instead of a position; for
        // an empty list this is 0.
        return childCount;
    }

    public static int findCenterPositionVertical(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = recyclerView.getChildAt(i);
                if (isCenteredVertically(recyclerView, view)) {
                    return recyclerView.getChildPosition(view);
                }
            }
        }
        return childCount;
    }

    public static boolean isCenteredHorizontally(RecyclerView recyclerView, View child) {
        int childCount = recyclerView.getChildCount();
        int[] location = new int[2];
        int[] childLocation = new int[2];
        recyclerView.getLocationOnScreen(location);
        // Example: a list at screen x 100 with width 600 has center 400. A child at x 350 with
        // width 100 spans 350..450 and matches. Both edges are inclusive, so two neighbours
        // meeting exactly at the center both match, and the scan keeps the first.
        int center = location[0] + recyclerView.getWidth() / 2;
        if (childCount > 0) {
            child.getLocationOnScreen(childLocation);
            if (childLocation[0] <= center && (childLocation[0] + child.getWidth()) >= center) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public static boolean isCenteredVertically(RecyclerView recyclerView, View child) {
        int childCount = recyclerView.getChildCount();
        int[] location = new int[2];
        int[] childLocation = new int[2];
        recyclerView.getLocationOnScreen(location);
        // Same test on the vertical axis, using the list's top and half its height.
        int center = location[1] + recyclerView.getHeight() / 2;
        if (childCount > 0) {
            child.getLocationOnScreen(childLocation);
            if (childLocation[1] <= center && (childLocation[1] + child.getHeight()) >= center) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
