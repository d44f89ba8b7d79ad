/*
 * Shows one normal filter group row: a cover image, title, filter count, a new tag and a status
 * label. The constructor sizes the cover area from the screen width. bind fills the views from a
 * group and sets the status label by payStaus. Each bind also gives the cover, title and count
 * views a fresh GroupClickListener tied to that group, so taps on a recycled row act on the group
 * it now shows.
 */
package zenlabex.vilo.im.ui.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.list.holder.BaseViewHolder;
import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter.FilterGroupData;

import re.vilo.framework.utils.DensityUtils;

public class GroupViewHolder extends BaseViewHolder<FilterGroupData> {
    private Context context;

    TextView titleView;
    ImageView coverView;
    TextView stateView;
    TextView filterNumView;
    TextView newTagView;
    private FilterGroupListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleView = (TextView) itemView.findViewById(R.id.group_title);
        coverView = (ImageView) itemView.findViewById(R.id.group_cover);
        stateView = (TextView) itemView.findViewById(R.id.state_tip);
        filterNumView = (TextView) itemView.findViewById(R.id.filter_num_tip);
        newTagView = (TextView) itemView.findViewById(R.id.new_tip);
        //动态设置item宽高，只与手机屏幕宽度有关，高度按照实际设计的固定比例处理
        View coverLayout = itemView.findViewById(R.id.group_cover_layout);
        ViewGroup.LayoutParams params = coverLayout.getLayoutParams();
        // Integer math, multiplied first to keep precision: a 1080 pixel wide screen gives 1080 ×
        // 250 / 347 = 270000 / 347 = 778.
        int unitHeight = DensityUtils.screenWidth * (250) / (347);
        params.height = unitHeight;
        coverLayout.setLayoutParams(params);
    }


    @Override
    public void bind(FilterGroupData data) {
        // A null group leaves the recycled row showing its previous content, click listeners
        // included.
        if (data == null) {
            return;
        }
        String imageUrl = CommonUtil.toFullPath(data.coverUrl);
        ReImageLoader.getInstance().displayImage(imageUrl, coverView,R.drawable.seize_logo, true,true,null,true);

        titleView.setText(data.title);
        // The Filters string resource is formatted with the group's filter count as its argument.
        filterNumView.setText(context.getString(R.string.Filters, data.filterNum));

        newTagView.setVisibility(data.isNew ? View.VISIBLE : View.GONE);
        stateView.setVisibility(View.VISIBLE);
        // Status 13 gets a grey background and the other listed statuses yellow; a status outside
        // 10 to 15 keeps the text and color the recycled view last had while still being visible.
        switch (data.payStaus) {
            case 14: {
                String free_get_price = "" + itemView.getResources().getString(R.string.Update);
                stateView.setText(free_get_price);
                stateView.setBackgroundColor(Color.parseColor("#fdd133"));
            }
            break;

            case 10: {
                // Appending an empty string turns payPrice into text.
                String free_get_price = data.payPrice + "";
                stateView.setText(free_get_price);
                stateView.setBackgroundColor(Color.parseColor("#fdd133"));
            }
            break;

            case 12: {//purchased
                String free_get_price = "" + itemView.getResources().getString(R.string.Purchased);
                stateView.setText(free_get_price);
                stateView.setBackgroundColor(Color.parseColor("#fdd133"));
            }
            break;

            case 11: {//get_it_free
                String free_get_price = "" + itemView.getResources().getString(R.string.get_it_free);
                stateView.setText(free_get_price);
                stateView.setBackgroundColor(Color.parseColor("#fdd133"));
            }break;

            case 13: {
                String free_get_price = "" + itemView.getResources().getString(R.string.Downloaded);
                stateView.setText(free_get_price);
                stateView.setBackgroundColor(Color.parseColor("#b3b3b3"));
            }
            break;

            case 15: {
                String free_get_price = "" + "...";
                stateView.setText(free_get_price);
                stateView.setBackgroundColor(Color.parseColor("#fdd133"));
            }break;

        }

        // Tapping these views runs GroupClickListener: status 15 posts a StickerOption on
        // EventBus, and any other status records an event and opens the item shop for the group.
        bindClickListener(coverView, data);
        bindClickListener(titleView, data);
        bindClickListener(filterNumView, data);
    }

    private void bindClickListener(View view, FilterGroupData group) {
        view.setOnClickListener(new GroupClickListener(this, group));
    }

    public GroupViewHolder setListener(FilterGroupListener listener) {
        this.listener = listener;
        return this;
    }
}
