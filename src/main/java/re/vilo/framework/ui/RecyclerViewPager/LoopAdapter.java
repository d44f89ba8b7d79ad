/*
 * Wraps an adapter and reports a fixed, very large item count (LOOP_ITEM_COUNT) so the pager can
 * scroll on and on. Each position is folded back onto the data by taking it modulo a count rounded
 * up to whole pages. Slots past the real data are shown as invisible placeholders, so every page
 * keeps the same grid. Item width is computed once from the parent width, page padding and column
 * count, and binding adds page padding to the first and last columns.
 */
package re.vilo.framework.ui.RecyclerViewPager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import re.vilo.framework.log.Logger2;

public class LoopAdapter<VH extends RecyclerView.ViewHolder> extends PageAdapterWrapper<VH> {
    private int mItemWidth = 0;
    private int mCurrentPosition = 0;

    public LoopAdapter( GridPageRecyclerView viewPager, RecyclerView.Adapter<VH> originAdapter) {
        super(viewPager, originAdapter);
    }

    public int getActualItemCount() {
        // Example: 2 rows by 3 columns give 6 slots per page. 14 items make ceil(14/6) = 3 pages,
        // so the result is 18. A double is used so the division is rounded up, not truncated.
        double _originPage = mPager.mRowCount * mPager.mColumnCount;

        int _page = (int) Math.ceil(super.getItemCount() / _originPage);

        return (int) _originPage  * _page;
    }

    @Override
    public int getItemCount() {
        // The loop constant is reported instead of the data size, so RecyclerView treats the list
        // as that long.
        return LoopGridPageRecyclerView.LOOP_ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(getActualPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(getActualPosition(position));
    }

    public int getActualPosition(int position) {
        // Positions below the rounded count pass through unchanged. With a count of 18, position
        // 40 folds to 4. A count of 0 only logs an error and returns the position as given.
        if (position >= getActualItemCount()) {
            if (getActualItemCount() != 0) {
                position = position % getActualItemCount();
            } else {
                Logger2.error(mLogTag, " getActualItemCount = 0");
            }
        }
        return position;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mItemWidth <= 0) {
            // The width is fixed by the first call, so later changes to the parent's width are not
            // picked up. Example: parent 1080, padding 30, 3 columns gives 340.
            mItemWidth = (parent.getWidth() - mPager.mPagePadding * 2) / mPager.mColumnCount; // 单个条目宽度
        }
        VH vh = super.onCreateViewHolder(parent, viewType);
        // measure(0, 0) measures the view without size limits, to get its natural height for the
        // layout params.
        vh.itemView.measure(0, 0);
        vh.itemView.getLayoutParams().width = mItemWidth;
        vh.itemView.getLayoutParams().height = vh.itemView.getMeasuredHeight();
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int _position = getActualPosition(position);

        int _row_count = mPager.mRowCount;
        int _column_count = mPager.mColumnCount;
        int _padding = mPager.mPagePadding;
        if (_column_count == 1) {
            holder.itemView.getLayoutParams().width = mItemWidth + _padding * 2;
            holder.itemView.setPadding(_padding, 0, _padding, 0);
        } else {
            // Index within the page. The first mRowCount indices are treated as the first column
            // and the last mRowCount as the last column. With 2 rows and 3 columns, index 1 gets
            // left padding, while indices 4 and 5 get right padding.
            int _single_ = _position % (_row_count * _column_count);
            if ( _single_< _row_count) { // 第一列
                holder.itemView.getLayoutParams().width = mItemWidth + _padding;
                holder.itemView.setPadding(_padding, 0, 0, 0);
            } else if (_single_ >= (_row_count * _column_count - _row_count))  { // 最后一列
                holder.itemView.getLayoutParams().width = mItemWidth + _padding;
                holder.itemView.setPadding(0, 0, _padding, 0);
            } else {
                holder.itemView.getLayoutParams().width = mItemWidth ;
                holder.itemView.setPadding(0, 0, 0, 0);
            }
        }
        setCurrentPosition(_position);
        holder.itemView.setTag(mCurrentPosition);
        // Placeholder slots past the real data are hidden and never bound to the inner adapter.
        // The tag holds the folded position either way.
        if (mCurrentPosition < super.getItemCount()) {
            holder.itemView.setVisibility(View.VISIBLE);
            mAdapter.onBindViewHolder(holder, mCurrentPosition);
        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    private void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }


}
