/*
 * RecyclerView adapter for the strip of filter or sticker items. It keeps its own list of
 * TieTieItem2 and creates FilterViewHolder instances. The holders read its package-private fields
 * directly: item width, cover size, selected position, listener and items. Callers set the width
 * and cover size before holders are created, replace the list with setItems or patch a single
 * entry with updateItem, and receive taps through OnFilterClickListener.
 */
package zenlabex.vilo.im.ui.takephotos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    /**
     * itemWidth and coverSize are read only in the FilterViewHolder constructor, so changing them
     * later does not resize holders that already exist.
     */
    int itemWidth;
    int coverSize;
    /**
     * Position whose cover tap needs a downloaded item, and whose music icon is hidden.
     */
    int selectedPosition;

    OnFilterClickListener listener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter's own list; setItems copies into it, so later changes to the caller's list are
     * not seen.
     */
    List<TieTieItem2> items = new ArrayList<>();

    public FilterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(this,
                inflater.inflate(R.layout.home_filter_recycler_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FilterViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's group id, so holders are recycled only among items of the
        // same group. -1 covers out-of-range positions.
        try {return items.get(position).getGroup_id();} catch (Exception e) {}
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the item id, or -1 when the position is invalid.
        try {return items.get(position).getItem_id();} catch (Exception e) {}
        return -1;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setCoverSize(int coverSize) {
        this.coverSize = coverSize;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public TieTieItem2 getItem(int position) {
        // Returns null instead of throwing for out-of-range positions, including on an empty list.
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    public void setItems(List<TieTieItem2> items) {
        // A null list clears the adapter.
        List<TieTieItem2> itemList = items == null ? new ArrayList<TieTieItem2>() : items;
        this.items.clear();
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first entry whose item id matches and redraws only that row. Returns its index,
     * or -1 when there is no match or the input is invalid.
     */
    public int updateItem(TieTieItem2 newItem) {
        if (CommonUtil.isValid((Object) items) && CommonUtil.isValid(newItem)) {
            for (int i = 0; i < items.size(); i++) {
                TieTieItem2 item = items.get(i);
                if (newItem.getItem_id() == item.getItem_id()) {
                    items.set(i, newItem);
                    notifyItemChanged(i);
                    return i;
                }
            }
        }
        return -1;
    }

    public void setOnItemClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }
}
