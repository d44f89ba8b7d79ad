/*
 * Pager adapter that builds one page per TietieGroup in the tab view's groups list. Each page is a
 * three-column vertical grid of stickers with its own StickerItemAdapter, spacing decoration and
 * scroll listener. Cell size is computed once from the screen width in the constructor and passed
 * to every page's item adapter. destroyItem releases the page's item adapter and each attached
 * StickerView before removing the page. getItemPosition always returns POSITION_NONE, so a
 * data-set change makes the pager rebuild every page.
 */
package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.util.CommonUtil;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

/**
 * Sticker tab adapter for PagerAdapter
 */
class StickerPagerAdapter extends PagerAdapter implements StickerGroupSource {
    final EditStickerTabView tabView;
    private Context context;
    private int spacingV;
    private int spacingH;
    private int gridSize;
    private int itemSize;

    public int getGridSize() {
        return gridSize;
    }

    public StickerPagerAdapter(EditStickerTabView tabView, Context context) {
        this.tabView = tabView;
        // Vertical spacing is twice the item spacing dimension, and horizontal spacing is the
        // dimension itself.
        spacingV = DensityUtils.getDimensionPixelSize(tabView.getContext(), R.dimen.edit_sticker_item_spacing) * 2;
        spacingH = DensityUtils.getDimensionPixelSize(tabView.getContext(), R.dimen.edit_sticker_item_spacing);
        this.context = context;
        int padding = DensityUtils.getDimensionPixelSize(tabView.getContext(), R.dimen.edit_sticker_padding_LR);
        int windowH = DensityUtils.getScreenHeight();

        // Screen width minus both side paddings and six horizontal spacings, split over three
        // columns, because SpacingDecoration puts spacingH on both sides of each of the three
        // cells. Example: width 1080, padding 30, spacing 10 gives (1080 - 60 - 40 - 20) / 3 =
        // 320.
        gridSize = (DensityUtils.getScreenWidth() - padding * 2 - spacingH * 4 - spacingH * 2) / 3;
        itemSize = gridSize;

        Logger2.debug("EditStickerTabView", ":windowH:" + windowH + ":mGridSize:" + gridSize +
                ":spacingH:" + spacingH + ":spacingV:" + spacingV);
    }

    @Override
    public TietieGroup getGroup(int position) {
        return tabView.groups.get(position);
    }

    @Override
    public int getRealCount() {
        // With more than one group, two entries are left out of the real count, so 5 groups give
        // 3. A list of zero or one group is counted as is.
        return tabView.groups.size() > 1 ? tabView.groups.size() - 2 : tabView.groups.size();
    }

    @Override
    public int getCount() {
        return tabView.groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TietieGroup group = tabView.groups.get(position);
        Logger2.debug("EditStickerTabView", "instantiateItem:" + position + "::" + group.toShortString());
        // Inflated without a parent; the page is attached by the addView call below, after its
        // grid is fully set up.
        View stickerPage = LayoutInflater.from(context).inflate(R.layout.sticker_page_layout, null, false);
        // Group id and pager position are kept as view tags on the page root, so a page view can
        // be matched back to either.
        stickerPage.setTag(R.id.sticker_tab_group_id, group.getGroup_id());
        stickerPage.setTag(R.id.sticker_tab_position, position);
        StickerRecyclerView recyclerView = (StickerRecyclerView) stickerPage.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(tabView.getContext(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingDecoration(spacingH, spacingV));
        recyclerView.setAdapter(new StickerItemAdapter(tabView, context, group, itemSize));
        // Every page gets its own listener, and all of them drive the same static pause flag.
        recyclerView.addOnScrollListener(new ScrollStateListener(this));
        container.addView(stickerPage);
        CommonUtil.setLtrLayout(stickerPage);
        CommonUtil.setLtrLayout(container);
        return stickerPage;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        Logger2.debug("EditStickerTabView", "destroyItem:" + position + ":view:" + view);
        StickerRecyclerView pageView = (StickerRecyclerView) ((View) view).findViewById(R.id.recyclerView);
        StickerItemAdapter adapter = (StickerItemAdapter) pageView.getAdapter();
        // Releases the item adapter first, then the StickerView inside each child currently
        // attached to the grid; the casts expect every child to contain a sticker_view.
        adapter.release();
        int childCount = pageView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = pageView.getChildAt(i);
            StickerView stickerView = (StickerView) childView.findViewById(R.id.sticker_view);
            stickerView.release();
        }
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
