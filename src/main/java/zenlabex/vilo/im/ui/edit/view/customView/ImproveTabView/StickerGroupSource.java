package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

/**
 * Interface of {@link TietieGroup} data source for tab page
 */
public interface StickerGroupSource {
    TietieGroup getGroup(int position);

    /**
     * Can be lower than the page count; see StickerPagerAdapter.
     */
    int getRealCount();
}
