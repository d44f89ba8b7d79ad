/*
 * Shows one banner row of the filter group list. bind writes the group name into the title and
 * sets the price label's text, color and visibility from the group's payStaus. setListener returns
 * the holder so the adapter can chain it onto the constructor.
 */
package zenlabex.vilo.im.ui.shop.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.list.holder.BaseViewHolder;

import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter.FilterGroupData;

public class BannerViewHolder extends BaseViewHolder<FilterGroupData> {
    private TextView titleView;
    private TextView priceView;
    private FilterGroupListener listener;

    public BannerViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.txt);
        priceView = (TextView) itemView.findViewById(R.id.price);
    }

    @Override
    public void bind(FilterGroupData data) {
        // A null group leaves the recycled row as it was.
        if (data == null) {
            return;
        }

        // Stores the bound group on the row view so code holding only the view can read it back.
        itemView.setTag(data);

        titleView.setText(data.groupName);

        // Each case that shows the label sets VISIBLE again because status 11 hides it and rows
        // are recycled; a status outside 10, 11, 13 and 15 keeps the previous row's label.
        switch (data.payStaus) {
            case 10: {
                priceView.setVisibility(View.VISIBLE);
                priceView.setTextColor(Color.BLACK);
                priceView.setText(data.payPrice);
            }
            break;

            case 13: {//显示购买成功
                priceView.setVisibility(View.VISIBLE);
                priceView.setTextColor(Color.parseColor("#D8D8D8"));
                String price_purchased = itemView.getResources().getString(R.string.Purchase_success);
                priceView.setText(price_purchased);
            }
            break;

            case 15: {
                priceView.setText("...");
                priceView.setVisibility(View.VISIBLE);
                priceView.setTextColor(Color.BLACK);
            }break;
            case 11: {//隐藏pay price状态显示
                priceView.setVisibility(View.GONE);
            }
            break;
        }

    }

    public BannerViewHolder setListener(FilterGroupListener listener) {
        this.listener = listener;
        return this;
    }
}
