/*
 * Supplies one label page per entry in the pager view's cropTypeNames and adds each label to its
 * cropTypeViews list, so the pager view can recolour it later.
 */
package zenlabex.vilo.im.ui.cropimage.view;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cartooncam.vilo.im.R;

class TypePagerAdapter extends PagerAdapter {

    final CropImageTypePagerView pagerView;
    TypePagerAdapter(CropImageTypePagerView pagerView) {
        this.pagerView = pagerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(pagerView.getContext(), R.layout.view_crop_image_type_item, null);
        TextView btn = (TextView) view.findViewById(R.id.crop_type_btn);
        // The page position indexes cropTypeNames directly, so getCount must match its length.
        btn.setText(pagerView.cropTypeNames[position]);
        // Page 0 starts black because it is the first selected type.
        if (position == 0) {
            btn.setTextColor(Color.BLACK);
        }
        else {
            btn.setTextColor(0xFF9B9B9B);
        }
        pagerView.cropTypeViews.add(btn);

        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return pagerView.cropTypeNames.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on a data change.
        return POSITION_NONE;
    }
}
