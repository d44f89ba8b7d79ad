/*
 * Snaps a GridPageRecyclerView to whole pages, each one view width wide. onScrolled adds every
 * delta to mScrollX and, only while dragging, to mSlideDistance. When scrolling goes idle after a
 * drag, the listener picks a target page from the drag direction and from how far the list is from
 * a page edge. It then smooth-scrolls there, updates the indicator and clears the slide distance.
 */
package re.vilo.framework.ui.RecyclerViewPager;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

class PageScrollListener extends RecyclerView.OnScrollListener {

    final GridPageRecyclerView mPager;
    PageScrollListener(GridPageRecyclerView pager){
        mPager = pager;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: // 0
                // An idle state with no drag distance does nothing. This covers the idle that
                // follows the snap scroll itself, since that scroll adds nothing to
                // mSlideDistance.
                if (mPager.mSlideDistance != 0) {
                    mPager.mScrollState = newState;
                    if (mPager.mSlideDistance < 0) {
                        // Dragging back: width 1000, threshold 200 and mScrollX 1850 give ceil =
                        // page 2. Only 150 remain to 2000, so the list stays on page 3. At 1500 it
                        // goes to page 2.
                        mPager.mCurrentPage = (int) Math.ceil(mPager.mScrollX / mPager.getWidth());
                        if ((mPager.mCurrentPage * mPager.getWidth() - mPager.mScrollX) < mPager.mPageWidth) {
                            mPager.mCurrentPage += 1;
                        }
                    } else {
                        // Dragging forward: mScrollX 1150 gives page 3. But 1150 is only 150 past
                        // 1000, so it falls back to page 2.
                        mPager.mCurrentPage = (int) Math.ceil((mPager.mScrollX) / mPager.getWidth()) + 1;
                        if ((mPager.mScrollX - (mPager.mCurrentPage - 2) * mPager.getWidth()) < mPager.mPageWidth) {
                            mPager.mCurrentPage -= 1;
                        }
                    }
                    // Page n starts at (n - 1) × width, so the difference from mScrollX is the
                    // snap distance. The indicator takes the 0-based page.
                    mPager.smoothScrollBy((int) ((mPager.mCurrentPage - 1) * mPager.getWidth() - mPager.mScrollX), 0);
                    mPager.mPageIndicator.setSelectedPage(mPager.mCurrentPage - 1);
                    mPager.mSlideDistance = 0;
                }

                break;
            case RecyclerView.SCROLL_STATE_DRAGGING: // 1
                // Only in this state does onScrolled add to mSlideDistance.
                mPager.mScrollState = newState;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING: // 松手滑动动画
                mPager.mScrollState = newState;
                break;
        }
        Log.v(mPager.mLogTag, "onScrollStateChanged state: " + newState + " mSlideDistance:" + mPager.mSlideDistance + " mCurrentPage:" + mPager.mCurrentPage);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        mPager.mScrollX += dx;
        if (mPager.mScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            mPager.mSlideDistance += dx;
        }
    }

}
