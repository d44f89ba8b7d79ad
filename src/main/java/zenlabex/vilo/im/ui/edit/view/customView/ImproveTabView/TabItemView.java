/*
 * Tab cell for the page indicator, inflated from a layout holding an image, a name and a no-image
 * placeholder. Selecting it changes the image border between the app colour and black.
 */
package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.ui.edit.view.customView.BorderImageView20;

/**
 * Tab item view for TabPageIndicator
 */
class TabItemView extends FrameLayout {
    public BorderImageView20 image;
    public TextView name;
    public FrameLayout noImage;
    /**
     * Not assigned in this class; getPosition returns it, and TabClickListener opens pager page
     * position + 1 from it.
     */
    int position;
    final TabPageIndicator indicator;

    public TabItemView(TabPageIndicator indicator, Context context) {
        super(context);
        this.indicator = indicator;
        inflate(context, R.layout.sticker_tab_item, this);
        image = (BorderImageView20) findViewById(R.id.image);
        name = (TextView) findViewById(R.id.name);
        noImage = (FrameLayout) findViewById(R.id.no_image);
        CommonUtil.setLtrLayout(name);
        CommonUtil.setLtrLayout(this);
    }

    @Override
    public void setSelected(boolean selected) {
        // The view's own selected state is updated before the border is recoloured, so any
        // state-based drawables match the border.
        super.setSelected(selected);

        if (selected) {
            image.setBorderColor(getResources().getColor(R.color.app_color));
        } else {
            image.setBorderColor(Color.BLACK);
        }
    }

    public int getPosition() {
        return position;
    }
}
