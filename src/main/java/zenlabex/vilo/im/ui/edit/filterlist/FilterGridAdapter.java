/*
 * Adapts the presenter's filterItems list to a RecyclerView grid, creating a FilterViewHolder for
 * each row and letting each holder bind itself by position. The list belongs to the
 * FilterPresenter and is read or changed in place here, so the item count, lookups and updates all
 * follow its current contents. Sizes, selection and the current group are set from outside and
 * read by holders when they are created or bound. Item clicks flow back out through
 * FilterItemListener.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.logic.edit.FilterItem;
import zenlabex.vilo.im.logic.edit.FilterPresenter;

import re.vilo.framework.utils.DensityUtils;

public class FilterGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    TietieGroup group;
    private TietieGroup lastGroup;
    FilterPresenter dataSource;
    FilterItemListener listener;
    /**
     * Adapter position of the selected filter, -1 until setSelectedPosition is called; holders
     * pass it to updateSelected on bind.
     */
    int selectedPosition = -1;

    /**
     * Read only in the FilterViewHolder constructor, so setItemWidth and setItemHeight must run
     * before the first holder is created; later changes reach only newly created holders.
     */
    int itemWidth;
    int itemHeight;

    /**
     * Frames for the star animation that each holder plays through its FrameAnimator.
     */
    int[] starIcons = new int[]{
            R.drawable.icon_edit_star_0,
            R.drawable.icon_edit_star_1,
            R.drawable.icon_edit_star_2,
            R.drawable.icon_edit_star_3,
            R.drawable.icon_edit_star_4,
            R.drawable.icon_edit_star_5,
            R.drawable.icon_edit_star_6,
            R.drawable.icon_edit_star_7
    };


    public FilterGridAdapter(Context context, FilterPresenter dataSource, FilterItemListener listener) {
        this.context = context;
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.grid_filter_item,
                parent,
                false);

        return new FilterViewHolder(this, itemView);
    }

    /**
     * Stores the given width plus DensityUtils.toPixels(6.0F), so itemWidth ends up wider than the
     * value passed in.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = DensityUtils.toPixels(6.0F) + itemWidth;
    }

    /**
     * Returns null for any position outside 0..size-1 instead of throwing.
     */
    public FilterItem getItemAt(int position) {
        if (position >= 0 && position < dataSource.filterItems.size()) {
            return dataSource.filterItems.get(position);
        }

        return null;
    }

    /**
     * 找到指定的item，替换成新的内容
     */
    public int updateItem(FilterItem item, boolean needNotifyUI) {

        // Returns -1 for an invalid item, an invalid list, or no entry with the same id, and only
        // the first matching entry is replaced. For example, if entry 3 has item.id, it is
        // overwritten, row 3 is refreshed when needNotifyUI is true, and 3 is returned.
        if (!CommonUtil.isValid(item)) {
            return -1;
        }
        if (CommonUtil.isValid((Object) dataSource.filterItems)) {
            for (int i = 0; i < dataSource.filterItems.size(); i++) {
                FilterItem tmp = dataSource.filterItems.get(i);

                if (CommonUtil.isValid(tmp) && (tmp.id == item.id)) {
                    dataSource.filterItems.set(i, item);
                    if (needNotifyUI) {
                        notifyItemChanged(i);
                    }
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * 获取当前组
     */
    public TietieGroup getGroup() {
        return this.group;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setGroup(TietieGroup tietieGroup) {
        this.group = tietieGroup;
    }

    public void setLastGroup(TietieGroup group) {
        this.lastGroup = group;
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only FilterViewHolder rows are bound; any other holder type is left as it is.
        if (holder instanceof FilterViewHolder) {
            ((FilterViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the presenter list directly, so changes made to it outside the adapter need a
        // RecyclerView notify call before they show.
        return dataSource.filterItems.size();
    }

}
