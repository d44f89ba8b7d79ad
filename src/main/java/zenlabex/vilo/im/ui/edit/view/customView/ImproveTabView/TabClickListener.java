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
     * Tab n opens pager page n + 1. onTabSelected fires only when that page was already shown
     * before the tap.
     */
    @Override
    public void onClick(View v) {
        TabItemView item = (TabItemView) v;
        int cameraTabIndex = indicator.viewPager.getCurrentItem();
        int position = item.getPosition();
        indicator.viewPager.setCurrentItem(position + 1);
        if (cameraTabIndex == position + 1 && indicator.tabSelectListener != null) {
            indicator.tabSelectListener.onTabSelected(position);
        }
    }
}
