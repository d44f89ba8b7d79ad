package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.view.View;

/**
 * for click listener
 */
class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;
    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * Tab n opens pager page n + 1. onTabSelected fires only when the page before the move equals
     * the tab position itself.
     */
    @Override
    public void onClick(View v) {
        TabItemView item = (TabItemView) v;
        int cameraTabIndex = indicator.viewPager.getCurrentItem();
        int position = item.getPosition();
        indicator.viewPager.setCurrentItem(position + 1);
        if (cameraTabIndex == position && indicator.tabSelectListener != null) {
            indicator.tabSelectListener.onTabSelected(position);
        }
    }
}
