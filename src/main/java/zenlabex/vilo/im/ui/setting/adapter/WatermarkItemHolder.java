/*
 * Caches a style row's views: the check image, the style preview image, and the tappable layout
 * that the adapter wires to an ItemClickListener.
 */
package zenlabex.vilo.im.ui.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

class WatermarkItemHolder extends RecyclerView.ViewHolder {
    final WatermarkAdapter adapter;
    ImageView checkImage;
    ImageView watermarkImage;
    RelativeLayout itemLayout;

    WatermarkItemHolder(WatermarkAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The id watermark_item holds the check mark, and iv_watermark_item holds the preview
        // drawable.
        this.checkImage = (ImageView) view.findViewById(R.id.watermark_item);
        this.watermarkImage =  (ImageView) view.findViewById(R.id.iv_watermark_item);
        this.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_watermark);
    }
}
