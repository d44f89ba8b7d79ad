/*
 * Shows a list of square image items built from a URL list, optionally framed by head and foot
 * placeholder rows. Each item wraps a URL with its original index and a selected flag, and the
 * first URL starts selected. Placeholder rows get a width that centres the content when it is
 * narrower than the screen. selectItem moves the single highlight, and moveItem and removeItem
 * reorder or drop rows while every item keeps its original index. setRecyclerView must be called
 * before selectItem.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cartooncam.vilo.im.R;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

public class LiveRecycleAdapter extends RecyclerView.Adapter {
    /**
     * Shared by all instances, and each constructor call replaces it with itemWidth.
     */
    private static int itemSize = DensityUtils.getScreenWidth() / 4;
    private static int itemMargin = DensityUtils.dpToPx(4.0f);
    /**
     * The placeholder counts and view types are static and public. buildItems reads the counts at
     * construction while getItemViewType reads them on every call, so they must be set before the
     * adapter is created.
     */
    public static int headCount = 0;
    public static int headViewType = -1;
    public static int footCount = 0;
    public static int footViewType = -2;
    int screenWidth = DensityUtils.getScreenWidth();
    private ArrayList<String> urls;
    ArrayList<LiveItem> items;
    private RecyclerView recyclerView;
    LiveItemListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LiveViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LiveRecycleAdapter(ArrayList<String> urls, int itemWidth) {
        itemSize = itemWidth;
        buildItems(urls);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private void buildItems(ArrayList<String> urls) {
        this.urls = urls;
        this.items = new ArrayList();

        LiveItem liveItem;
        int i;
        int urlIndex;

        // Layout is headCount "fakehead" rows, then one row per URL, then footCount "fakefoot"
        // rows. With two URLs and one head and one foot row, items is [fakehead, url0, url1,
        // fakefoot].
        for (i = 0; i < headCount; i++) {
            liveItem = new LiveItem(this);
            liveItem.url = "fakehead";
            liveItem.selected = false;
            this.items.add(liveItem);
        }

        for (urlIndex = 0; urlIndex < this.urls.size(); urlIndex++) {
            liveItem = new LiveItem(this);
            liveItem.url = this.urls.get(urlIndex);
            // Only the first URL starts selected, so an empty URL list leaves nothing selected.
            if (urlIndex == 0) {
                liveItem.selected = true;
            } else {
                liveItem.selected = false;
            }
            liveItem.index = urlIndex;
            this.items.add(liveItem);
        }

        for (i = 0; i < footCount; i++) {
            liveItem = new LiveItem(this);
            liveItem.url = "fakefoot";
            liveItem.selected = false;
            this.items.add(liveItem);
        }

        // Verbose log of the final layout only.
        for (int itemIndex = 0; itemIndex < this.items.size(); itemIndex++) {
            Logger2.verbose("CustomLiveView_RecycleLiveAdapter",
                    "final Index: " + itemIndex + "  data:" + this.items.get(itemIndex).url);
        }
    }

    public void setListener(LiveItemListener listener) {
        this.listener = listener;
    }

    public LiveViewHolder createHolder(ViewGroup parent, int viewType) {
        // With a null root the inflated view has no layout params, so each branch below sets them.
        View model = View.inflate(parent.getContext(), R.layout.recycle_editnpa_live_item, null);

        // Type 0 is a real image row, a square of itemSize with itemMargin on each side;
        // placeholder types get edge params instead.
        if (viewType == 0) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize, itemSize);
            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;
            model.setLayoutParams(params);
        } else {
            model.setLayoutParams(createEdgeParams());
        }

        LiveViewHolder holder = new LiveViewHolder(this, model);

        return holder;
    }

    public RecyclerView.LayoutParams createEdgeParams() {
        // Free width is the screen width minus the content rows times itemSize plus one margin.
        // For example, screen 1080, three URLs, itemSize 200 and itemMargin 10 give 1080 - 3*210 =
        // 450, so each placeholder is 225 wide. When the content fills the screen, the width is 0.
        int screenWithoutContent = this.screenWidth - ((this.getItemCount() - headCount) - footCount ) * (itemSize + itemMargin);
        int fake_padding = 0;
        if (screenWithoutContent > 0) {
            fake_padding = screenWithoutContent / 2;
        }

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(fake_padding, itemSize);

        Logger2.verbose("CustomLiveView_RecycleLiveAdapter", "fake_padding: " + fake_padding + "  freeWidth: " + screenWithoutContent);

        return params;
    }

    public void bindHolder(LiveViewHolder holder, int position) {
        // Placeholder rows get no image and no highlight.
        if (holder.getItemViewType() == 0) {
            String url = CommonUtil.toFullPath(this.items.get(position).url);
            ImageView imageView = holder.image;
            // The path is expanded by CommonUtil.toFullPath before loading, with ic_launcher as
            // the drawable shown in its place.
            ReImageLoader.getInstance().displayImage(url, imageView, R.drawable.ic_launcher, true, true);
            setHighlight(holder.itemView, this.items.get(position).selected);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below headCount are head rows, the last footCount positions are foot rows, and
        // everything else is type 0.
        if (position < headCount) {
            return headViewType;
        }
        if (position >= this.items.size() - footCount) {
            return footViewType;
        }
        return 0;
    }

    /**
     * Takes a position among the URL rows and shifts it by headCount. If the target row is already
     * selected, the loop returns on reaching it. Otherwise each selected row is cleared and the
     * target is set, with visible rows repainted directly. Off-screen rows are refreshed through
     * notifyItemChanged, or notifyDataSetChanged for the target. For example, with no head rows
     * and row 2 selected, selectItem(4) clears row 2 and highlights row 4.
     */
    public synchronized void selectItem(int position) {
        position += headCount;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).selected && position == i) {
                return;
            }

            if (this.items.get(i).selected) {
                this.items.get(i).selected = false;
                // A holder is found only for rows currently laid out, and the call needs
                // recyclerView to have been set through setRecyclerView.
                RecyclerView.ViewHolder selectedHolder = this.recyclerView.findViewHolderForAdapterPosition(i);
                if (selectedHolder != null) {
                    setHighlight(selectedHolder.itemView, false);
                } else {
                    notifyItemChanged(i);
                    Logger2.error("CustomLiveView_RecycleLiveAdapter", "findViewHolderForAdapterPosition == null, false i is : " + i);
                }
            }
            if (i == position) {
                this.items.get(i).selected = true;
                RecyclerView.ViewHolder selectedHolder = this.recyclerView.findViewHolderForAdapterPosition(i);
                if (selectedHolder != null) {
                    setHighlight(selectedHolder.itemView, true);
                } else {
                    Logger2.error("CustomLiveView_RecycleLiveAdapter", "findViewHolderForAdapterPosition == null, true");
                    notifyDataSetChanged();
                }
            }
        }
    }

    synchronized void setHighlight(View itemView, boolean selected) {
        // Views without content_image_layout only log an error and keep their background.
        LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.content_image_layout);

        if (layout == null) {
            Logger2.error("CustomLiveView_RecycleLiveAdapter", "layout == null");
            return;
        }

        if (selected == true) {
            // 选中状态
            layout.setBackgroundResource(R.drawable.filter_image_with_border);
        } else {
            layout.setBackgroundResource(R.drawable.filter_image_without_border);
        }
    }

    /**
     * from and to are full list positions that include head rows. A negative value leaves the list
     * as it was, and true is returned in every case.
     */
    public boolean moveItem(int from, int to) {
        int i;

        Logger2.verbose("CustomLiveView_RecycleLiveAdapter", "fromPosition:" + from + "  toPosition: " + to);
        String logStr = "";
        for (i = 0; i < this.items.size(); i++) {
            // Logs the original indexes in their current order, before and after the move.
            logStr = logStr + this.items.get(i).index + " ";
        }
        Logger2.verbose("CustomLiveView_RecycleLiveAdapter", "before: " + logStr);

        if (from >= 0 && to >= 0) {
            // Removing and then inserting at to shifts the rows in between; for example, moving 0
            // to 2 in [a, b, c] gives [b, c, a].
            LiveItem item = this.items.get(from);
            this.items.remove(from);
            this.items.add(to, item);
        }

        logStr = "";
        for (i = 0; i < this.items.size(); i++) {
            logStr = logStr + this.items.get(i).index + " ";
        }
        Logger2.verbose("CustomLiveView_RecycleLiveAdapter", "after: " + logStr);
        notifyItemMoved(from, to);
        return true;
    }

    public void removeItem(int position) {
        Logger2.verbose("CustomLiveView_RecycleLiveAdapter", "onItemDismiss:" + position);
        // The remaining items keep their original index values and are not renumbered.
        this.items.remove(position);

        String logStr = "";
        for (int i = 0; i < this.items.size(); i++) {
            logStr = logStr + this.items.get(i).index + " ";
        }
        Logger2.verbose("CustomLiveView_RecycleLiveAdapter", "delete after: " + logStr);
        notifyItemRemoved(position);
    }
}
