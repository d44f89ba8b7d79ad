/*
 * RecyclerView adapter that lays out video frames as a timeline after one leading header row.
 * Position 0 is always the header: showHeader makes it visible or invisible, and a tap on it
 * requests the N_PA tab. Positions 1 onward map to items at position minus 1. Each frame row sets
 * its thumbnail width to thumbWidth times the frame duration and loads the image from the frame
 * path.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import java.util.ArrayList;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.ui.edit.view.layout.FrameData;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

/**
 * 时间轴Adapter
 */
public class TimelineAdapter extends RecyclerView.Adapter<ThumbViewHolder> {
    public static final int HEADER = 0;
    public static final int MIDDLE = 1;

    /**
     * Read once when the class loads, using whatever activity FragmentRouter returns at that
     * moment; later changes to the activity do not update it.
     */
    public static final int thumbWidth = DensityUtils.getDimenPx(FragmentRouter.getActivity(), R.dimen.edit_video_thumb_width);

    private ArrayList<FrameData> items = new ArrayList<>();
    private boolean showHeader;

    /**
     * Takes effect the next time position 0 is bound; no notify call is made here.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Stores the given list itself without notifying observers, so the caller must refresh the
     * view after changing it.
     */
    public void setItems(ArrayList<FrameData> lst) {
        items = lst;
    }

    public ArrayList<FrameData> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position: with 3 frames the count is 4, position 0 is HEADER,
        // and positions 1 to 3 are MIDDLE.
        return position == 0 ? HEADER : MIDDLE;
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThumbViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        bindThumbViewHolder(holder, position);
    }

    public ThumbViewHolder createThumbViewHolder(ViewGroup parent, int viewType) {
        ThumbViewHolder horizontalViewHolder;
        // Header and frame rows inflate different layouts, but both use the same holder class,
        // which looks up child views only for MIDDLE.
        if (viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_edit_npa_item, parent, false);
            horizontalViewHolder = new ThumbViewHolder(this, view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_video_thumb_item, parent, false);
            horizontalViewHolder = new ThumbViewHolder(this, view, viewType);
        }
        return horizontalViewHolder;
    }

    public void bindThumbViewHolder(ThumbViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == HEADER) {
            Logger2.debug("EditTimelineLayout", "头部：" + holder.itemView + ":mShowHeader:" + showHeader);
            // INVISIBLE rather than GONE keeps the header's space in the list, so frame rows do
            // not shift when the header is hidden.
            holder.itemView.setVisibility(showHeader ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(new NpaClickListener(this));
            return;
        }
        // position 0 is the header, so frames start one position later
        final FrameData frame = items.get(position - 1);
        // An invalid frame hides its thumbnail but keeps its row, so the timeline still has one
        // slot per item.
        if (!CommonUtil.isValid(frame)) {
            holder.thumbIcon.setVisibility(View.INVISIBLE);
            return;
        }
        holder.thumbIcon.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = holder.thumbIcon.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams).width = (int) (thumbWidth * frame.frameDuration);
        ReImageLoader.getInstance().displayImage(frame.framePath, holder.thumbIcon, R.drawable.d_f0f0f0, true, true, new ThumbLoadListener(this));
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header; when items is not valid, the count is 0 and even the
        // header is not shown.
        return CommonUtil.isValid((Object) items) ? items.size() + 1 : 0;
    }

    /**
     * Returns the index into items, not the adapter position, which is one higher because of the
     * header. The first matching path wins when paths repeat, and the result is -1 when no path
     * equals FrameUrl.
     */
    public int indexOfUrl(String FrameUrl) {
        int i = 0;
        for (int total = items.size(); i < total; i++) {
            if (items.get(i).framePath.equals(FrameUrl)) {
                return i;
            }
        }
        return -1;
    }
}
