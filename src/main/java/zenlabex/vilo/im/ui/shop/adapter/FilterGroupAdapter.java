/*
 * Feeds the shop's filter group list into a RecyclerView, with one extra row appended after the
 * groups. getItemViewType picks the row kind, buildViewHolder inflates the matching layout and
 * holder, and bindViewHolder hands that position's group to the holder's bind. Group and banner
 * holders receive the listener only when they are created, so setListener must come before rows
 * are built for them to get it.
 */
package zenlabex.vilo.im.ui.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.list.holder.BaseViewHolder;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter.FilterGroupData;

public class FilterGroupAdapter extends RecyclerView.Adapter {

    private static final String TAG = FilterGroupAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<FilterGroupData> groups;
    private FilterGroupListener listener;

    public FilterGroupAdapter(Context context) {
        this.groups = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only a list that CommonUtil.isValid accepts replaces the current groups; its elements are
     * copied into the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void setGroups(List<FilterGroupData> groups) {
        if (CommonUtil.isValid((Object) groups)) {
            if (CommonUtil.isValid((Object) this.groups)) {
                this.groups.clear();
                notifyDataSetChanged();
            }
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int itemType) {
        RecyclerView.ViewHolder holder;
        // Type 1 is the trailing footer, type 2 a banner, anything else a normal group row.
        if (itemType == 1) {//多扩展一个footer，占位处理
            View view = inflater.inflate(R.layout.view_shop_filter_group_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else if(itemType == 2){
            View view = inflater.inflate(R.layout.view_shop_filter_group_banner, parent, false);
            holder = new BannerViewHolder(view).setListener(listener);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shop_filter_group_item, parent, false);
            holder = new GroupViewHolder(view).setListener(listener);
        }
        return (BaseViewHolder) holder;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The footer position equals groups.size(), so skipping it keeps groups.get in range.
        if (getItemViewType(position) != 1) {
            holder.bind(groups.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getItemCount()) {
            // With 3 groups the count is 4: positions 0 to 2 map to groups and position 3 returns
            // 1 for the footer.
            if (position == getItemCount() - 1) {
                return 1;
            }
            FilterGroupData data = groups.get(position);
            if(CommonUtil.isValid(data)){
                if(data.groupID == 9991 || data.groupID == 9992){
                    return 2;
                }else{
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer row.
        return CommonUtil.isValid((Object) groups) ? (1 + groups.size()) : 0;
    }

    public void setListener(FilterGroupListener listener) {
        this.listener = listener;
    }
}
