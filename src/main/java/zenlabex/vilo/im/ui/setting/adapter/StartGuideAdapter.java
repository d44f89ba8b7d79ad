/*
 * Supplies the pages of a start guide pager, one per entry in StartGuideConfig.titles. Each page
 * is inflated from a layout, sized to the width given at construction, and shows its title. Only
 * the last page shows the start button, and a tap on it tells the callback that the guide is done.
 */
package zenlabex.vilo.im.ui.setting.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.ui.setting.StartGuideConfig;
import re.vilo.framework.utils.DensityUtils;

public class StartGuideAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private GuideCallback listener;
    /**
     * Width in pixels given to the title and the button, and also added into the title's top
     * margin.
     */
    private int width;

    public StartGuideAdapter(Context context, int width, GuideCallback listener) {
        this.context = context;
        this.width = width;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return StartGuideConfig.titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.view_start_guide_page_layout, null);
        // The returned view is the page key, so isViewFromObject matches pages by identity.
        view.setTag(position);
        Button btnStart = (Button) view.findViewById(R.id.start_now);
        btnStart.setOnClickListener(this);
        TextView tvTitle = (TextView) view.findViewById(R.id.text);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();

        // The title sits below a 50 rpx gap, then a band as tall as width, then 40 rpx more.
        textParams.topMargin=  DensityUtils.rpxToPx(50.0F) + width + DensityUtils.rpxToPx(40.0F);
		textParams.width= width;

        tvTitle.setText(StartGuideConfig.titles[position]);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnStart.getLayoutParams();
        params.width =  width;
		params.topMargin = DensityUtils.rpxToPx(40.0F);

        // With three titles, only position 2 shows the button; the other pages use GONE so the
        // hidden button takes no space.
        if (position == StartGuideConfig.titles.length - 1) {
            btnStart.setVisibility(View.VISIBLE);
        } else {
            btnStart.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ImageView) {
            ImageView imageView = (ImageView) object;
            imageView.setImageBitmap(null);
        }
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        listener.onGuideFinished();
    }
}
