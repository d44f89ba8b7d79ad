/*
 * Keeps the looping pager and the presenter in step. Page changes become item selections and dot
 * changes, and an idle pager resting on an extra end page jumps without animation to the matching
 * real page.
 */
package zenlabex.vilo.im.ui.shop;

import android.support.v4.view.ViewPager;

class FilterPageChangeListener implements ViewPager.OnPageChangeListener {
    final FilterItemShopFragment fragment;

    FilterPageChangeListener(FilterItemShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // page 0 and the last page are extra pages used for looping
        int l = (fragment.presenter.getItemCount() + position - 1) % fragment.presenter.getItemCount();
        fragment.presenter.selectItem(l);
        fragment.selectTab(l);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int currentItem = fragment.pager.getCurrentItem();
            // The adapter count includes the two extra pages. With 3 items the count is 5 and
            // maxIndex is 3, so resting on page 0 jumps to 3 and resting on page 4 jumps to 1.
            int maxIndex = fragment.pager.getAdapter().getCount() - 2;
            if (currentItem == 0) {
                fragment.pager.setCurrentItem(maxIndex, false);
            } else if (currentItem > maxIndex) {
                fragment.pager.setCurrentItem(1, false);
            }
        }
    }
}
