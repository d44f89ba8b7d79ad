/*
 * Contract for a take-type view. It sets mode and selected page, scrolls pages, posts delayed work
 * and exposes its RecyclerView and current item.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.support.v7.widget.RecyclerView;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

public interface TakeTypeView {
    void setMode(int newPosition);

    TieTieItem2 getCurrentItem();

    void setSelectedPosition(int newPage);

    void scrollToPage(int newPage);

    boolean postDelayed(Runnable runnable, long delay);

    RecyclerView getRecyclerView();

    void smoothScrollTo(int x, int y, int duration);
}
