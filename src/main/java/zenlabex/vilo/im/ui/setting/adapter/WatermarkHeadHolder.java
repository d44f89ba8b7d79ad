/*
 * Caches the head row's views on creation: the title, the price text, the check image, and the
 * tappable layout that the adapter wires to a HeadClickListener.
 */
package zenlabex.vilo.im.ui.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

class WatermarkHeadHolder extends RecyclerView.ViewHolder{
    final WatermarkAdapter adapter;
    TextView addTitle;
    TextView priceText;
    ImageView addImage;
    RelativeLayout addLayout;

    WatermarkHeadHolder(WatermarkAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Looked up once per inflated view, so rebinding a recycled holder needs no further
        // findViewById calls.
        addImage = (ImageView) view.findViewById(R.id.iv_add_watermark);
        addTitle = (TextView) view.findViewById(R.id.tv_add_watermark);
        priceText = (TextView) view.findViewById(R.id.tv_watermark_price);
        addLayout = (RelativeLayout) view.findViewById(R.id.is_add_watermark);
    }
}
