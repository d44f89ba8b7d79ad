/*
 * Callback contract through which filter item views report an index change, an action on an item
 * with its view, and a selection.
 */
package zenlabex.vilo.im.ui.edit.view.customView;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import zenlabex.vilo.im.logic.edit.FilterItem;

public interface FilterItemListener {
    void onIndexChanged(int cleanIndex);

    void onItemAction(FilterItem filterItem, TieTieItem2 tieTieItem2, FilterItemView filterItemView);

    void onItemSelected(TieTieItem2 tieTieItem2);
}
