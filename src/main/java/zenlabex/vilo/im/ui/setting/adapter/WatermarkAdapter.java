/*
 * Drives the watermark choice list. Row 0 is a head row for the no-watermark option, and its look
 * depends on a purchase status from the pay helper; each later row shows one black style drawable.
 * The row count equals the size of the black style list, and selectedIndex, shared with the click
 * listeners, decides which row shows the check icon. The listeners change selectedIndex and call
 * notifyDataSetChanged, so every row is rebound with the new selection.
 */
package zenlabex.vilo.im.ui.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.thirdpartymodule.googlepay.GooglePayManager;
import caldaren.vilo.im.util.ResourceUtil;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.ui.setting.WatermarkSetting;

public class WatermarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Defaults to 1, the first style row, so the list opens with a watermark selected rather than
     * the head.
     */
    int selectedIndex = 1;
    /**
     * Set through setSelectListener; both click listeners call it without a null check, so it must
     * be set before rows can be tapped.
     */
    StyleSelectCallback selectListener;
    /**
     * May stay null; then the head shows no purchase state, and taps on the head are not blocked.
     */
    GooglePayManager payHelper;
    private Context context;

    public WatermarkAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 0, the head; every other position gets type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = View.inflate(parent.getContext(), R.layout.watermarkhead, null);
            holder = new WatermarkHeadHolder(this, view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.watermark_item, null);
            holder = new WatermarkItemHolder(this, view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WatermarkHeadHolder) {

            if (payHelper != null) {

                // Status 10 shows the price, 15 shows an ellipsis, and 11 or 12 show the purchased
                // label; any other value leaves the head views as they were last bound.
                switch (payHelper.checkProductStatus("9992")) {

                    case 10: {
                            // not purchased yet: show the price

                            String price = payHelper.getPrice("9992");
                            // Wraps the price in parentheses, for example "(1.99)".
                            price = "(" + price + ")";

                            ((WatermarkHeadHolder)holder).addImage.setVisibility(View.GONE);
                            ((WatermarkHeadHolder)holder).priceText.setVisibility(View.VISIBLE);
                            ((WatermarkHeadHolder)holder).priceText.setText(price);
                        }
                        break;
                    case 15: {
                            // purchase pending

                            ((WatermarkHeadHolder)holder).addImage.setVisibility(View.GONE);
                            ((WatermarkHeadHolder)holder).priceText.setVisibility(View.VISIBLE);
                            ((WatermarkHeadHolder)holder).priceText.setText("...");
                        }
                        break;
                    case 11:
                    case 12:{
                            // already purchased

                            String str = context.getResources().getString(R.string.Purchased);
                            str = "(" + str + ")";

                            ((WatermarkHeadHolder)holder).addImage.setVisibility(View.VISIBLE);
                            ((WatermarkHeadHolder)holder).priceText.setVisibility(View.GONE);
                            ((WatermarkHeadHolder)holder).addTitle.setText(context.getString(R.string.no_watermark) + str);
                        }
                        break;
                }
            }

            // The check icon is set on every bind because holders are recycled between rows.
            if (position == selectedIndex) {
                ((WatermarkHeadHolder) holder).addImage.setImageResource(R.drawable.icon_music_select);

            } else {
                ((WatermarkHeadHolder) holder).addImage.setImageResource(R.drawable.icon_uncheck_normal);
            }

            ((WatermarkHeadHolder) holder).addLayout.setOnClickListener(new HeadClickListener(this, position));

        } else if (holder instanceof WatermarkItemHolder) {
            // The drawable is looked up by name, so each black style name must match a drawable
            // resource.
            int resId = ResourceUtil.getDrawableId(FragmentRouter.getActivity(), WatermarkSetting.getInstance().getBlackStyles().get(position));
            ((WatermarkItemHolder) holder).watermarkImage.setImageResource(resId);

            if (position == selectedIndex) {
                ((WatermarkItemHolder) holder).checkImage.setImageResource(R.drawable.icon_music_select);
            } else {
                ((WatermarkItemHolder) holder).checkImage.setImageResource(R.drawable.icon_uncheck_normal);
            }

            ((WatermarkItemHolder) holder).itemLayout.setOnClickListener(new ItemClickListener(this, position));
        }

    }

    @Override
    public int getItemCount() {
        // Two black styles give one head row plus one style row.
        return WatermarkSetting.getInstance().getBlackStyles().size();
    }

    public void setPayHelper(GooglePayManager payHelper) {

        this.payHelper = payHelper;
    }

    public void setSelectListener(StyleSelectCallback listener) {
        this.selectListener = listener;
    }

}
