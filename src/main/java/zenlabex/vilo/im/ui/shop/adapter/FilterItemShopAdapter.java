/*
 * Pages through shop item preview images in a ViewPager that can wrap around. setItems copies the
 * list, getCount adds one extra page at each end when there are two or more items, and
 * instantiateItem maps each page back to an item and loads its preview. Returning POSITION_NONE
 * makes every page rebuild after notifyDataSetChanged.
 */
package zenlabex.vilo.im.ui.shop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import java.util.ArrayList;
import java.util.List;

import zenlabex.vilo.im.logic.shop.ShopItem;

public class FilterItemShopAdapter extends PagerAdapter {

    private Context context;
    private List<ShopItem> items;

    public FilterItemShopAdapter(Context context) {
        this.context = context;
    }

    /**
     * A new list is made even when the input is rejected, so items is empty rather than null
     * afterwards.
     */
    public void setItems(List<ShopItem> items) {
        this.items = new ArrayList<>();
        if (CommonUtil.isValid((Object) items)) {
            this.items.addAll(items);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.view_filter_item_shop, null);
        ImageView coverView = (ImageView) view.findViewById(R.id.large_cover);

        //取模，防止越界
        int itemPos = (position - 1 + this.items.size()) % this.items.size();
        // With 3 items the count is 5: page 0 shows item 2, pages 1 to 3 show items 0 to 2, and
        // page 4 shows item 0; with one item page 0 maps to item 0.
        ShopItem item = this.items.get(itemPos);

        ReImageLoader.getInstance().displayImage(CommonUtil.toFullPath(item.previewImage), coverView, R.drawable.shop_item_bg, true, true, null, true);

        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        //多复制两份view，分别放置在首尾
        int size = 1;
        if (CommonUtil.isValid((Object) items)) {
            if(items.size() > 1) {
                size = this.items.size() + 2;
            }
        } else {
            size = 0;
        }
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
