package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.util.CommonUtil;

/**
 * Scrolling row of group tabs over the sticker pager. The pager has a wrap-around copy at each
 * end, so tab n shows page n + 1; the adapter must be a StickerGroupSource. Page events are
 * passed on to the listener set with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    TabSelectListener tabSelectListener;
    private ViewPager.OnPageChangeListener listener;
    private final LinearLayout tabLayout;
    private int selectedTab = -1;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    /**
     * Rebuilds one tab per real group of the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        selectedTab = -1;
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (!(adapter instanceof StickerGroupSource)) {
            return;
        }
        StickerGroupSource source = (StickerGroupSource) adapter;
        int count = source.getRealCount();
        for (int i = 0; i < count; i++) {
            // Page i + 1 holds real group i; the source numbers the real groups.
            TietieGroup group = source.getGroup(i);
            TabItemView item = new TabItemView(this, getContext());
            item.position = i;
            item.name.setText(group.getGroupName());
            item.setOnClickListener(new TabClickListener(this));
            com.nostra13.universalimageloader.yoyo.ReImageLoader.getInstance().displayImage(CommonUtil.toFullPath(group.getGroupCover()),
                    item.image, R.drawable.blank_holder, true, true, new TabImageLoadListener(this, item));
            tabLayout.addView(item);
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Moves the pager to item and marks its tab.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        selectTab(item);
    }

    private void selectTab(int page) {
        int count = tabLayout.getChildCount();
        if (count == 0) {
            return;
        }
        // The copies at both ends stand for the last and the first tab.
        int tab = (page - 1 + count) % count;
        if (tab == selectedTab) {
            return;
        }
        selectedTab = tab;
        for (int i = 0; i < count; i++) {
            tabLayout.getChildAt(i).setSelected(i == tab);
        }
        final View selected = tabLayout.getChildAt(tab);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    /**
     * When a scroll settles on a copy page, the pager jumps to the real page it copies.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null && viewPager.getAdapter() != null) {
            int count = viewPager.getAdapter().getCount();
            int current = viewPager.getCurrentItem();
            if (count > 2) {
                if (current == 0) {
                    viewPager.setCurrentItem(count - 2, false);
                } else if (current == count - 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
