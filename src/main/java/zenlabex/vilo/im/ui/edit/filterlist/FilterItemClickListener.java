/*
 * Bridges a filter item view's callbacks to the adapter's FilterItemListener. It reaches the
 * adapter through the holder and uses the position captured at bind time. Both forwarding methods
 * do nothing when no listener is set.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.logic.edit.FilterItem;
import zenlabex.vilo.im.ui.edit.view.customView.FilterItemView;

class FilterItemClickListener implements zenlabex.vilo.im.ui.edit.view.customView.FilterItemListener {

    final FilterViewHolder holder;
    final int position;

    FilterItemClickListener(FilterViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onIndexChanged(int index) {

    }

    /**
     * Looks up the row by filter id at the time of the action rather than using the bound
     * position. The index stays -1 when filterItem is invalid or no entry matches, and -1 is still
     * passed to onItemChanged.
     */
    @Override
    public void onItemAction(FilterItem filterItem, TieTieItem2 tieTieItem2, FilterItemView view) {
        if (holder.adapter.listener != null) {
            int index = -1;

            for (int i = 0; i < holder.adapter.dataSource.filterItems.size(); i++) {
                if (CommonUtil.isValid(holder.adapter.dataSource.filterItems.get(i)) && CommonUtil.isValid(filterItem) && filterItem.id == holder.adapter.dataSource.filterItems.get(i).id) {
                    index = i;
                    break;
                }
            }


            holder.adapter.listener.onItemChanged(index, tieTieItem2);
        }
    }

    /**
     * Reports the position captured when the holder was bound.
     */
    @Override
    public void onItemSelected(TieTieItem2 tieTieItem2) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemClick(tieTieItem2, position);
        }
    }
}
