/*
 * Supplies the two pages of the take-type button pager. Each page is a text button titled from the
 * view's tabTitles. Page 0 starts black and page 1 grey. Each created TextView is appended to the
 * view's tabViews list.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cartooncam.vilo.im.R;

class TypeButtonPagerAdapter extends PagerAdapter {

    final TakeTypePagerView typePagerView;
    private Context context;

    public TypeButtonPagerAdapter(TakeTypePagerView typePagerView, Context context) {
        this.typePagerView = typePagerView;
        this.context = context;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View button = View.inflate(typePagerView.getContext(), R.layout.view_button_item, null);
        TextView tvButton = (TextView) button.findViewById(R.id.tv_button_type);
        // tabTitles holds string resource ids as Integer objects. intValue selects TextView's
        // setText(int) resource overload.
        tvButton.setText(typePagerView.tabTitles[position].intValue());
        // Colours are fixed at creation by position only, not by which page is currently selected.
        if (position == 0) {
            tvButton.setTextColor(Color.BLACK);
        } else {
            tvButton.setTextColor(0xff9b9b9b);
        }
        // Appended in the order the pager creates pages. destroyItem leaves tabViews unchanged, so
        // a recreated page adds a further entry.
        typePagerView.tabViews.add(tvButton);

        container.addView(button);
        return button;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, so tabTitles must hold at least two entries.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
