/*
 * Callbacks through which the filter grid reports item clicks and item changes by position.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

public interface FilterItemListener {
    void onItemClick(TieTieItem2 item, int position);
    void onItemChanged(int position, TieTieItem2 item);
}
