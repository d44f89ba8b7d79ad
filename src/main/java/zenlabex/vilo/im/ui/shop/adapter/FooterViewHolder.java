/*
 * Holder for the list's trailing row; it looks up a title view, but bind sets nothing.
 */
package zenlabex.vilo.im.ui.shop.adapter;

import android.view.View;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.list.holder.BaseViewHolder;

/**
 * 不支持, 单纯用来占位
 */
class FooterViewHolder extends BaseViewHolder {
    TextView titleView;

    FooterViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.group_title);
    }

    @Override
    public void bind(Object source) {
    }
}
