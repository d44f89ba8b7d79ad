package re.vilo.framework.ui.RecyclerViewPager;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The adapter a GridPageRecyclerView hands to RecyclerView: it delegates every item to the
 * caller's adapter (mAdapter) and passes that adapter's change notifications on, so subclasses
 * can remap positions and sizes per page.
 */
public class PageAdapterWrapper<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected String mLogTag = getClass().getSimpleName();
    final GridPageRecyclerView mPager;
    final RecyclerView.Adapter<VH> mAdapter;

    public PageAdapterWrapper(GridPageRecyclerView viewPager, RecyclerView.Adapter<VH> adapter) {
        mPager = viewPager;
        mAdapter = adapter;
        setHasStableIds(adapter.hasStableIds());
        // Any change of the inner data is reported as a full change, since subclasses map the
        // inner positions onto their own.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }
}
